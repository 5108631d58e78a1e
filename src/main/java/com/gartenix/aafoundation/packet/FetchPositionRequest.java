package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 获取位置请求
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class FetchPositionRequest extends Request {

}
