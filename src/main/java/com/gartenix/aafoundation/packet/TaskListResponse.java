package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务列表响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class TaskListResponse extends Response {

}
