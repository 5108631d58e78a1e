package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 消息列表请求
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class MessageListRequest extends ListRequest {

}
