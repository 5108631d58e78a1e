package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务详情(日志)响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class TaskTraceListResponse extends ListResponse {

}
