package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 我的任务操作状态列表响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class TaskMyOperateListResponse extends Response {

}
