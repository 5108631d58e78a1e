package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 推送开关响应
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class DeviceTokenSwitchResponse extends Response {

}
