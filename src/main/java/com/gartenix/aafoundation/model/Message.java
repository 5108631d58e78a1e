/*
 * Feedback message holding text and a replying admin id, mapped to JSON by NestedEntity.
 */
package com.gartenix.aafoundation.model;

/**
 * 意见反馈消息
 */
public class Message extends NestedEntity {
	private String content; // 内容
	/**
	 * Starts at -1, which differs from 0, so an unset value is not read as the user's own message.
	 */
	private long adminId = -1; // 回复的管理员, 0为用户自己写的

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getAdminId() {
		return adminId;
	}

	public void setAdminId(long adminId) {
		this.adminId = adminId;
	}
}
