package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 消息列表响应
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class MessageListResponse extends Response {

}
