package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 用户上传头像请求
 * </p>
 * 
 *         \ingroup Packet <br>
 */
public class UserUploadImageRequest extends Request {

}
