package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务评价提交请求
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class TaskEvaluateSubmitRequest extends Request {

}
