package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务评论提交响应
 * </p>
 * 
 *         \ingroup Packet <br>
 */
public class TaskCommentSubmitResponse extends Response {

}
