package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 用户绑定手机号码请求
 * </p>
 *
 *         \ingroup Packet <br>
 */
public class UserBindMobileRequest extends Request {

}
