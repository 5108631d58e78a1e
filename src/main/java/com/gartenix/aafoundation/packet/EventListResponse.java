package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 活动列表响应
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class EventListResponse extends Response {

}
