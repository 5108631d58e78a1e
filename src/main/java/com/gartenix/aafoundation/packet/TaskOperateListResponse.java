package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务操作状态列表响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class TaskOperateListResponse extends Response {

}
