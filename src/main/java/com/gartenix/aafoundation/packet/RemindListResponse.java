package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 提醒列表响应
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class RemindListResponse extends Response {

}
