package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 我的任务操作状态列表请求
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public  class TaskMyOperateListRequest extends Request {

}
