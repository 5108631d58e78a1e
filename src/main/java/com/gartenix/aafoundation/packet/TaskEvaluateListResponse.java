package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务评价列表响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class TaskEvaluateListResponse extends ListResponse {

}
