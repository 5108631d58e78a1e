package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 微博创建响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class WeiboSubmitResponse extends Response {

}
