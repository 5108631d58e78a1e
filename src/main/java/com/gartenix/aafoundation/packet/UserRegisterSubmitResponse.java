package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 用户注册响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class UserRegisterSubmitResponse extends Response {

}
