package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务评价提交响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class TaskEvaluateSubmitResponse extends Response {

}
