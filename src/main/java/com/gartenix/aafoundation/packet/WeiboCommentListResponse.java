package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 微博评论列表响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class WeiboCommentListResponse extends Response {

}
