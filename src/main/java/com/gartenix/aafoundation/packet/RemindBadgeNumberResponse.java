package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 提醒数响应
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class RemindBadgeNumberResponse extends Response {

}
