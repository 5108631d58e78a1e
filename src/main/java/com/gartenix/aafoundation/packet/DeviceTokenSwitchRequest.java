package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 推送开关请求
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class DeviceTokenSwitchRequest extends Request {

}
