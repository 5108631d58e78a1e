package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务评论提交请求
 * </p>
 * 
 *         \ingroup Packet <br>
 */
public class TaskCommentSubmitRequest extends Request {

}
