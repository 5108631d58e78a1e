package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 支付请求
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class PayRequest extends Request {

}
