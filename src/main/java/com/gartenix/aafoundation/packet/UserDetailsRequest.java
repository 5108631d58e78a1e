package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 用户详情请求
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class UserDetailsRequest extends Request {

}
