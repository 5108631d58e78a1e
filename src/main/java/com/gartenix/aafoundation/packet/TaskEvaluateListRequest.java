package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 任务评价列表请求
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class TaskEvaluateListRequest extends ListRequest {

}
