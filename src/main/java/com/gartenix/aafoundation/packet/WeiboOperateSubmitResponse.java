package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 微博操作提交响应
 * </p>
 * 
 *         \ingroup Packet <br>
 */
public class WeiboOperateSubmitResponse extends Response {

}
