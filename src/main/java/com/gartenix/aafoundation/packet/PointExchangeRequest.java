package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 积分兑换请求
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class PointExchangeRequest extends Request {

}
