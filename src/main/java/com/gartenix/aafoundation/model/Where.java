/*
 * Carries optional search filters as a bean. Each numeric filter starts at -1 and each text or
 * list filter at null, and the setters store values unchecked.
 */
package com.gartenix.aafoundation.model;

import java.util.ArrayList;

/**
 * 查询条件: 位置, 关键字, 状态等; 没有设置的数字是-1, 不发送
 */
public class Where extends NestedEntity {
	private int code = -1; // 短信验证码
	private double latitude = -1;
	private double longitude = -1;
	/**
	 * Null until set; the setter keeps the caller's list, so later edits to that list change this
	 * filter.
	 */
	private ArrayList<String> mobiles; // 通讯录的手机号
	private int myStatus = -1;
	private int selected = -1;
	private int status = -1;
	private int type = -1;
	/**
	 * Null until setSearchKey is called; the value is stored as given, without trimming.
	 */
	private String searchKey; // 搜索关键字

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public ArrayList<String> getMobiles() {
		return mobiles;
	}

	public void setMobiles(ArrayList<String> mobiles) {
		this.mobiles = mobiles;
	}

	public int getMyStatus() {
		return myStatus;
	}

	public void setMyStatus(int myStatus) {
		this.myStatus = myStatus;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	/**
	 * Like the other filter setters, this accepts any int, including -1 to clear the filter.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

}
