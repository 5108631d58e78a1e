package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 用户点赞列表请求
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class UserPraiseListRequest extends ListRequest {

}
