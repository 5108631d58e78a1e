package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务详情(日志)请求
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class TaskTraceListRequest extends ListRequest {

}
