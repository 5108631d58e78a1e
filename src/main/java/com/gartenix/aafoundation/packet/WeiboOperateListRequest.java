package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 微博操作状态列表请求
 * </p>
 * 
 *         \ingroup Packet <br>
 */
public class WeiboOperateListRequest extends ListRequest {

}
