package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 微博举报提交响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class WeiboReportSubmitResponse extends Response {

}
