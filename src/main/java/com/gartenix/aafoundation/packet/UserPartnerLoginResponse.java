package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 第三方用户登录响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class UserPartnerLoginResponse extends Response {

}
