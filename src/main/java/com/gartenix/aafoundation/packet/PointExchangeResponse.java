package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 积分兑换响应
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class PointExchangeResponse extends Response {

}
