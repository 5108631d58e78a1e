package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务有关举报列表请求
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class TaskReportListRequest extends ListRequest {

}
