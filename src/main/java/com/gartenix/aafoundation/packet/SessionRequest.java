package com.gartenix.aafoundation.packet;

/**
 * \ingroup Packet 获取session请求
 */
public final class SessionRequest extends Request {

}
