package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 用户修改密码响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public final class UserUpdatePasswordResponse extends Response {

}
