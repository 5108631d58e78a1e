package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 标签列表请求
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class LabelListRequest extends ListRequest {

}
