package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务参与状态列表响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class TaskJoinListResponse extends Response {

}
