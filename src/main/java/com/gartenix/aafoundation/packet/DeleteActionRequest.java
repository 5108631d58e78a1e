package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 删除请求
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class DeleteActionRequest extends Request {

}
