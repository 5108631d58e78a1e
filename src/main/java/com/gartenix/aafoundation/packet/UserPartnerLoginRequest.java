package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 第三方用户登录请求
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class UserPartnerLoginRequest extends Request {

}
