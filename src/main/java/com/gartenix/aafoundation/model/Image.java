/*
 * Image model with the same two fields as File. In a list, such as Task's images, each element is
 * keyed "image".
 */
package com.gartenix.aafoundation.model;

/**
 * 图片
 */
public class Image extends NestedEntity {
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
