package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 微博操作提交请求
 * </p>
 * 
 *         \ingroup Packet <br>
 */
public class WeiboOperateSubmitRequest extends Request {

}
