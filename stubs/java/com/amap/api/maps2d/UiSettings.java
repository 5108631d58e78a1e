// Stand-in for the AMap 2D map SDK's UiSettings: the map's own controls.
package com.amap.api.maps2d;

public final class UiSettings {
	private boolean myLocationButtonEnabled;

	public void setMyLocationButtonEnabled(boolean enabled) {
		// Stored only; unlike the SDK, no button appears.
		myLocationButtonEnabled = enabled;
	}

	public boolean isMyLocationButtonEnabled() {
		return myLocationButtonEnabled;
	}
}
