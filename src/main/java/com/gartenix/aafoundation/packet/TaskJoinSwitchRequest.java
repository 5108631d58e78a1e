package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务参与状态切换请求
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public  class TaskJoinSwitchRequest extends Request {

}
