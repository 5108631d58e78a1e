package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 提交消息请求
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class MessageSubmitRequest extends Request {

}
