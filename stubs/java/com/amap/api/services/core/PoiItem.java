// Stand-in for the AMap search SDK's PoiItem: one place a search found.
package com.amap.api.services.core;

public class PoiItem {
	private final String id;
	private final LatLonPoint point;
	private final String title;
	private final String snippet;
	private String cityName = "";

	public PoiItem(String id, LatLonPoint point, String title, String snippet) {
		this.id = id;
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public String getPoiId() {
		return id;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	/**
	 * Always empty in this stub, as is getAdName; the real SDK fills both from the search result.
	 */
	public String getProvinceName() {
		return "";
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName == null ? "" : cityName;
	}

	public String getAdName() {
		return "";
	}
}
