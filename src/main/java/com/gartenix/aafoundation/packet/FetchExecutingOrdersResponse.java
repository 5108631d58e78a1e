package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 执行中的订单数响应
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class FetchExecutingOrdersResponse extends Response {

}
