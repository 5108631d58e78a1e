package com.gartenix.aafoundation.packet;

/**
 * <p>上传文件响应</p>
 *
 *         \ingroup Packet <br>
 */
public class UploadFilesResponse extends Response {

}
