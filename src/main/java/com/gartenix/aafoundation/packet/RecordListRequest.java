package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 钱包记录列表请求
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class RecordListRequest extends ListRequest {

}
