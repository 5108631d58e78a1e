/*
 * Parcelable value object holding a chosen province, city and district, each with a name and id,
 * plus a region id. CitySelect1Activity fills it during selection and returns it in its result
 * intent under "city". Every id starts at -1, which that screen treats as nothing chosen yet.
 */
package com.gartenix.Quick.ui;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.CityCreator;

public class City implements Parcelable {

	private int regionId = -1;// 市集合ID
	private String provinceName;// 省名字
	private String cityName;// 市名字
	private String districtName;// 区名字
	private int provinceId = -1;// 省id
	private int cityId = -1;// 市id
	private int districtId = -1;// 县id

	/**
	 * These static assign methods write directly into the given instance and have the same effect
	 * as the instance setters below.
	 */
	public static void assignRegionId(City instance, int regionId) {
		instance.regionId = regionId;
	}

	public static void assignProvinceId(City instance, int provinceId) {
		instance.provinceId = provinceId;
	}

	public static void assignCityId(City instance, int cityId) {
		instance.cityId = cityId;
	}

	public static void assignDistrictId(City instance, int districtId) {
		instance.districtId = districtId;
	}


	public static void assignProvinceName(City instance, String provinceName) {
		instance.provinceName = provinceName;
	}

	public static void assignCityName(City instance, String cityName) {
		instance.cityName = cityName;
	}

	public static void assignDistrictName(City instance, String districtName) {
		instance.districtName = districtName;
	}

	public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getDistrictId() {
		return districtId;
	}

	public void setDistrictId(int districtId) {
		this.districtId = districtId;
	}
	/**
	 * 0 tells the parcel system that no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes four ints and three strings in a fixed order; CREATOR must read them back in exactly
	 * this order, or fields receive each other's values.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(regionId);
		dest.writeString(provinceName);
		dest.writeString(cityName);
		dest.writeString(districtName);
		dest.writeInt(provinceId);
		dest.writeInt(cityId);
		dest.writeInt(districtId);
		
	}

	/**
	 * Android looks up this public static CREATOR field to rebuild City objects from a parcel.
	 */
	public static final Parcelable.Creator<City> CREATOR = new CityCreator();
}
