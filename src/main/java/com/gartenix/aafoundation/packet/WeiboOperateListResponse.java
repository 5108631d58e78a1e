package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 微博操作状态列表响应
 * </p>
 * 
 *         \ingroup Packet <br>
 */
public class WeiboOperateListResponse extends ListResponse {

}
