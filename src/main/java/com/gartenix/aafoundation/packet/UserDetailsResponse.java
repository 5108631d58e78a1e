package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 用户详情响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class UserDetailsResponse extends Response {

}
