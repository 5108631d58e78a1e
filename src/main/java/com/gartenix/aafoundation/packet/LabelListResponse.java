package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 标签列表响应
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class LabelListResponse extends Response {

}
