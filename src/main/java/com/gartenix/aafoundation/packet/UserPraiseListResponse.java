package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 用户点赞列表响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class UserPraiseListResponse extends ListResponse {

}
