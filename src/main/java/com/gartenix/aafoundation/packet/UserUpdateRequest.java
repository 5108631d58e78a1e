package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 用户更新个人信息请求
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class UserUpdateRequest extends Request {

}
