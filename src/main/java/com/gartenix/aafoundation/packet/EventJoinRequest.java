package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 参加活动请求
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class EventJoinRequest extends Request {

}
