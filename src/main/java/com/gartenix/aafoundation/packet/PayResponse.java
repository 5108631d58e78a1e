package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 支付响应
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class PayResponse extends Response {

}
