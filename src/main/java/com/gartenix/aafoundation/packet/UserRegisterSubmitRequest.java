package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 用户注册请求
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class UserRegisterSubmitRequest extends Request {

}
