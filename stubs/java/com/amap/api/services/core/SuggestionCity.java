// Stand-in for the AMap search SDK's SuggestionCity: a city where a search would find more.
package com.amap.api.services.core;

public class SuggestionCity {
	private final String cityCode;

	public SuggestionCity(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityCode() {
		return cityCode;
	}
}
