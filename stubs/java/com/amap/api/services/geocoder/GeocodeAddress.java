// Stand-in for the AMap search SDK's GeocodeAddress: where a geocoded name lies.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
	private final String formatAddress;
	private final String city;
	private final LatLonPoint point;

	GeocodeAddress(String formatAddress, String city, LatLonPoint point) {
		this.formatAddress = formatAddress;
		this.city = city;
		this.point = point;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	/**
	 * Always empty in this stub; the real SDK gives the geocoded province.
	 */
	public String getProvince() {
		return "";
	}

	public String getCity() {
		return city;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}
}
