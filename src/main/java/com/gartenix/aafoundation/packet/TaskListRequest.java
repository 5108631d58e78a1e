package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务列表请求
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class TaskListRequest extends ListRequest {

}
