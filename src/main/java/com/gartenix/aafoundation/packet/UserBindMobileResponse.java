package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 用户绑定手机号码响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class UserBindMobileResponse extends Response {

}
