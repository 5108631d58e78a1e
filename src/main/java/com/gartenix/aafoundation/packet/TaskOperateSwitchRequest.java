package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务操作状态切换请求
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public  class TaskOperateSwitchRequest extends Request {

}
