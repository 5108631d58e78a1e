package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 用户修改密码请求
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class UserUpdatePasswordRequest extends Request {

}
