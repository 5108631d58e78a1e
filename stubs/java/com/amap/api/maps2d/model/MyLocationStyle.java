// Stand-in for the AMap 2D map SDK's MyLocationStyle: how the map draws the device's own location.
package com.amap.api.maps2d.model;

public final class MyLocationStyle {
	private BitmapDescriptor icon;
	private float anchorU = 0.5f, anchorV = 0.5f;
	private int strokeColor, radiusFillColor;

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MyLocationStyle anchor(float u, float v) {
		this.anchorU = u;
		this.anchorV = v;
		return this;
	}

	/**
	 * Stored only: unlike the SDK, no accuracy circle is drawn with these colours.
	 */
	public MyLocationStyle strokeColor(int color) {
		this.strokeColor = color;
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		this.radiusFillColor = color;
		return this;
	}

	public BitmapDescriptor getMyLocationIcon() {
		return icon;
	}

	public float getAnchorU() {
		return anchorU;
	}

	public float getAnchorV() {
		return anchorV;
	}
}
