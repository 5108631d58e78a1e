package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 微博操作状态切换请求
 * </p>
 * 
 *         \ingroup Packet <br>
 */
public class WeiboOperateSwitchRequest extends Request {

}
