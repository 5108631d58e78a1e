package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务操作状态列表请求
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public  class TaskOperateListRequest extends Request {

}
