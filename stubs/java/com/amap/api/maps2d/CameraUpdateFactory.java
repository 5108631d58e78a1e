// Stand-in for the AMap 2D map SDK's CameraUpdateFactory.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

public final class CameraUpdateFactory {
	private CameraUpdateFactory() {
	}

	public static CameraUpdate newCameraPosition(CameraPosition position) {
		return new CameraUpdate((map, old) -> position);
	}

	public static CameraUpdate newLatLng(LatLng target) {
		return new CameraUpdate((map, old) -> new CameraPosition(target, old.zoom, old.tilt, old.bearing));
	}

	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate((map, old) -> new CameraPosition(old.target, zoom, old.tilt, old.bearing));
	}

	/** Centres the bounds and zooms so they fit the map less padding pixels on each side. */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate((map, old) -> {
			LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
					(bounds.southwest.longitude + bounds.northeast.longitude) / 2);
			return new CameraPosition(center, map.zoomToFit(bounds, padding, old.zoom), old.tilt, old.bearing);
		});
	}
}
