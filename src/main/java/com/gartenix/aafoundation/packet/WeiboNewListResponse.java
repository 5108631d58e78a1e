package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 微博最新列表响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class WeiboNewListResponse extends ListResponse {

}
