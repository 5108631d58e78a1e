package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 用户退出登录响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public final class UserLogoutResponse extends Response {

}
