package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 微博创建请求
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class WeiboSubmitRequest extends Request {

}
