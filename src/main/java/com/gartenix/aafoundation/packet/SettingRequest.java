package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 系统设置请求
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class SettingRequest extends Request {

}
