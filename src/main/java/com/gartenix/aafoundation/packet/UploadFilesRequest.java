package com.gartenix.aafoundation.packet;

/** \ingroup Packet
 * <p>上传文件请求</p>
 */
public class UploadFilesRequest extends Request {

}
