package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 用户退出登录请求
 * </p>
 *
 *         \ingroup Packet <br>
 */
public final class UserLogoutRequest extends Request {

}
