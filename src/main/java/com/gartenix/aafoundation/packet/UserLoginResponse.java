package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 用户登录响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public final class UserLoginResponse extends Response {

}
