package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 微博列表请求
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class WeiboListRequest extends ListRequest {

}
