package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务举报列表响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class TaskReportListResponse extends ListResponse {

}
