package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 微博列表响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class WeiboListResponse extends Response {

}
