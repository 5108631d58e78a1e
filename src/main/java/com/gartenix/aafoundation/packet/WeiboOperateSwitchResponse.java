package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 微博操作状态切换响应
 * </p>
 * 
 *         \ingroup Packet <br>
 */
public class WeiboOperateSwitchResponse extends Response {

}
