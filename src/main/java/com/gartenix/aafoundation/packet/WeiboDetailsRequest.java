package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 微博详情请求
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class WeiboDetailsRequest extends Request {

}
