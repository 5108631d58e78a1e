package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 私信列表请求
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class LetterListRequest extends ListRequest {

}
