package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 活动列表请求
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class EventListRequest extends ListRequest {

}
