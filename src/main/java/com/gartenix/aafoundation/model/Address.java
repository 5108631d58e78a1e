/*
 * Street, coordinates and regions of an address, mapped to JSON through NestedEntity.
 */
package com.gartenix.aafoundation.model;

import java.util.ArrayList;

/**
 * 地址
 */
public class Address extends NestedEntity {
	private String street; // 街道
	/**
	 * Primitive doubles default to -1 and are never skipped as null when serialized.
	 */
	private double latitude = -1; // 纬度
	private double longitude = -1; // 经度
	private String regionId; // 地区
	/**
	 * Written as [{"region":{…}},…]. When read, each element may be wrapped that way or be the
	 * bare Region object.
	 */
	private ArrayList<Region> regionInfo; // 各级地区

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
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

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public ArrayList<Region> getRegionInfo() {
		return regionInfo;
	}

	public void setRegionInfo(ArrayList<Region> regionInfo) {
		this.regionInfo = regionInfo;
	}
}
