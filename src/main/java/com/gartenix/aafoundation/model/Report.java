/*
 * Report or complaint model with a type, an origin, a related user and a description. Task and
 * Query each nest one as an object.
 */
package com.gartenix.aafoundation.model;

/**
 * 举报/投诉
 */
public class Report extends NestedEntity {
	/**
	 * All three numeric fields start at -1 and, as primitives, are never skipped as null.
	 */
	private int type = -1; // 类型
	private int from = -1; // 1举报 2投诉
	private long userId = -1; // 相关用户
	private String description; // 描述

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
