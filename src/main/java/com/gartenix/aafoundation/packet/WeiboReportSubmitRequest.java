package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 微博举报提交请求
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class WeiboReportSubmitRequest extends Request {

}
