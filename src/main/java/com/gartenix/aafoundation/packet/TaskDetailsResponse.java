package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务详情响应
 * </p>
 * 
 *         \ingroup Packet <br>
 */
public class TaskDetailsResponse extends Response {

}
