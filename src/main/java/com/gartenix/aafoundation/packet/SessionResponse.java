package com.gartenix.aafoundation.packet;

/**
 * \ingroup Packet 获取session响应
 */
public final class SessionResponse extends Response {

}
