/*
 * Ad model read and written by NestedEntity's reflection, so each field needs the getter and
 * setter shown.
 */
package com.gartenix.aafoundation.model;

/**
 * 广告
 */
public class Ad extends NestedEntity {
	private String imagePath; // 图片
	private String link; // 链接
	/**
	 * An int, so it is never null and is never skipped when serialized, even at -1.
	 */
	private int positionId = -1; // 广告位: 101欢迎页 102首页 103发现 104钱包

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getPositionId() {
		return positionId;
	}

	public void setPositionId(int positionId) {
		this.positionId = positionId;
	}
}
