package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 微博评论列表请求
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class WeiboCommentListRequest extends ListRequest {

}
