package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务参与状态切换响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class TaskJoinSwitchResponse extends Response {

}
