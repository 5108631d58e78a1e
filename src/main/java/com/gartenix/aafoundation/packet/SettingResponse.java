package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 系统设置响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class SettingResponse extends Response {

}
