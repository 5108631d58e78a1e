package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 手机验证码请求
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class SMSCodeRequest extends Request {

}
