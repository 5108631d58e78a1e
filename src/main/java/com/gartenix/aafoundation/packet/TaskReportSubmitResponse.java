package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务举报提交响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class TaskReportSubmitResponse extends Response {

}
