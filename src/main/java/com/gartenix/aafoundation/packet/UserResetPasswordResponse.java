package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 用户重置密码响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class UserResetPasswordResponse extends Response {

}
