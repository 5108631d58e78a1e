package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务评论列表响应
 * </p>
 * 
 *         \ingroup Packet <br>
 */
public final class TaskCommentListResponse extends ListResponse {

}
