package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务评论列表请求
 * </p>
 * 
 *         \ingroup Packet <br>
 */
public class TaskCommentListRequest extends ListRequest {

}
