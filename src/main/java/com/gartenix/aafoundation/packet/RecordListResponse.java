package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 钱包记录列表响应
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class RecordListResponse extends Response {

}
