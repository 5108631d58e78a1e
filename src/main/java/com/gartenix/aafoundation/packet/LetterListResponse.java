package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 私信列表响应
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class LetterListResponse extends Response {

}
