package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 删除响应
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class DeleteActionResponse extends Response {

}
