package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 用户列表请求
 * </p>
 * 
 *         \ingroup Packet <br>
 */
public class UserListRequest extends ListRequest {

}
