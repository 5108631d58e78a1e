package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 用户更新个人信息响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public final class UserUpdateResponse extends Response {

}
