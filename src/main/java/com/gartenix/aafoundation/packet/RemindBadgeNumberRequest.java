package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 提醒数请求
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class RemindBadgeNumberRequest extends Request {

}
