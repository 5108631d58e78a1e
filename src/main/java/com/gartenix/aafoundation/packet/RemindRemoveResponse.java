package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 删除提醒响应
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class RemindRemoveResponse extends Response {

}
