package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 用户操作状态列表响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class UserOperateListResponse extends ListResponse {

}
