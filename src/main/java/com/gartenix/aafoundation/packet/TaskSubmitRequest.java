package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务提交请求
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class TaskSubmitRequest extends Request {

}
