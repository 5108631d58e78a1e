package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 用户列表响应
 * </p>
 * 
 *         \ingroup Packet <br>
 */
public final class UserListResponse extends ListResponse {

}
