package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 提醒列表请求
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class RemindListRequest extends ListRequest {

}
