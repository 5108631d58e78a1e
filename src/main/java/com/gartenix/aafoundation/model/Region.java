/*
 * Region model with a parent id and pinyin. Address holds a list of these under the element key
 * "region".
 */
package com.gartenix.aafoundation.model;

/**
 * 地区
 */
public class Region extends NestedEntity {
	private int parentId = -1; // 上级地区
	private String pinyin; // 拼音

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
