package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 修改任务状态请求
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public  class TaskStatusUpdateRequest extends Request {

}
