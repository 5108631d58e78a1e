package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 用户重置密码请求
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class UserResetPasswordRequest extends Request {

}
