/*
 * List item with a pinyin string, mapped to JSON through NestedEntity.
 */
package com.gartenix.aafoundation.model;

/**
 * 学校(选择列表的一项)
 */
public class Item extends NestedEntity {
	private String pinyin; // 拼音

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
