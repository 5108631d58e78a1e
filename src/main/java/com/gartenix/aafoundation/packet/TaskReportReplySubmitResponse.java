package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务有关对举报提交的回复响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class TaskReportReplySubmitResponse extends Response {

}
