package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 广告列表响应
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class AdListResponse extends Response {

}
