/*
 * Uploaded-file model holding a path and a filename. Inside this package File means this class,
 * and list elements serialize under the key "file".
 */
package com.gartenix.aafoundation.model;

/**
 * 上传的文件
 */
public class File extends NestedEntity {
	private String path; // 路径
	private String filename; // 文件名

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
}
