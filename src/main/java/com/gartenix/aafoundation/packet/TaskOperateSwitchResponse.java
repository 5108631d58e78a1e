package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务操作状态切换响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class TaskOperateSwitchResponse extends Response {

}
