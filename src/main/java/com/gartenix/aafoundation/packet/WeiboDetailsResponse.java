package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 微博详情响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class WeiboDetailsResponse extends Response {

}
