package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务参与状态列表请求
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public  class TaskJoinListRequest extends ListRequest {

}
