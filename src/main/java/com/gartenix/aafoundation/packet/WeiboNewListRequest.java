package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 微博最新列表请求
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class WeiboNewListRequest extends ListRequest {

}
