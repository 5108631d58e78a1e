package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 删除提醒请求
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class RemindRemoveRequest extends Request {

}
