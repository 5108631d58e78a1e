package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 用户操作状态切换响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class UserOperateSwitchResponse extends Response {

}
