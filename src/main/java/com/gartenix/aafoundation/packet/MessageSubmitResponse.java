package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 提交消息响应
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class MessageSubmitResponse extends Response {

}
