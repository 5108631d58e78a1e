/*
 * Private letter with its text and a sender id, mapped to JSON through NestedEntity.
 */
package com.gartenix.aafoundation.model;

/**
 * 私信
 */
public class Letter extends NestedEntity {
	private String content; // 内容
	/**
	 * A primitive, so it is serialized even when left at -1.
	 */
	private long userId = -1; // 发信人

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
