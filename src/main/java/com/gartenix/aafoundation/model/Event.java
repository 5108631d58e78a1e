/*
 * Event model with a single description text, mapped to JSON through NestedEntity.
 */
package com.gartenix.aafoundation.model;

/**
 * 活动
 */
public class Event extends NestedEntity {
	private String description; // 描述

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
