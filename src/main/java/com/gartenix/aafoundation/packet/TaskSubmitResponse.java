package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务提交响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class TaskSubmitResponse extends Response {

}
