package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 修改任务状态响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class TaskStatusUpdateResponse extends Response {

}
