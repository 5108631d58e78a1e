package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 执行中的订单数请求
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class FetchExecutingOrdersRequest extends Request {

}
