package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 排行榜请求
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class RankListRequest extends ListRequest {

}
