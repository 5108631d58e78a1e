package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 广告列表请求
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class AdListRequest extends ListRequest {

}
