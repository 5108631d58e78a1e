package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务举报提交请求
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class TaskReportSubmitRequest extends Request {

}
