package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 用户上传头像响应
 * </p>
 * 
 *         \ingroup Packet <br>
 */
public class UserUploadImageResponse extends Response {

}
