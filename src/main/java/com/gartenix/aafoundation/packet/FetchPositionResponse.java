package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 获取位置响应
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class FetchPositionResponse extends Response {

}
