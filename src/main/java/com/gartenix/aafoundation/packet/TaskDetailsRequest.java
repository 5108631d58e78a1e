package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务详情请求
 * </p>
 * 
 *         \ingroup Packet <br>
 */
public class TaskDetailsRequest extends Request {

}
