package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 用户操作状态切换请求
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class UserOperateSwitchRequest extends Request {

}
