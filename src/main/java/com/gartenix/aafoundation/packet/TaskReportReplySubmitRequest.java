package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务有关对举报提交的回复请求
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class TaskReportReplySubmitRequest extends Request {

}
