package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 用户登录请求
 * </p>
 *
 *         \ingroup Packet <br>
 */
public final class UserLoginRequest extends Request {

}
