package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 手机验证码响应
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class SMSCodeResponse extends Response {

}
