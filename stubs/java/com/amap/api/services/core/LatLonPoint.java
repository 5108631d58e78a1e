// Stand-in for the AMap search SDK's LatLonPoint: a latitude/longitude pair.
package com.amap.api.services.core;

public class LatLonPoint {
	private final double latitude;
	private final double longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * A stand-in search answers from its input: a name is placed at a point made from its hash, inside
	 * latitudes 18-53 and longitudes 73-135, so the same name always lands on the same point.
	 */
	public static LatLonPoint fromName(String name) {
		int h = name.hashCode();
		return new LatLonPoint(18 + (h & 0xFFFF) * 35.0 / 0xFFFF, 73 + (h >>> 16) * 62.0 / 0xFFFF);
	}

	/** The address a stand-in reverse geocode gives for this point. */
	public String describe() {
		return String.format(java.util.Locale.US, "纬度%.6f,经度%.6f附近", latitude, longitude);
	}

	@Override
	public String toString() {
		return latitude + "," + longitude;
	}
}
