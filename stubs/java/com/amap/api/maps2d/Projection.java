// Stand-in for the AMap 2D map SDK's Projection: screen pixels to map points and back, for the current camera.
package com.amap.api.maps2d;

import android.graphics.Point;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.VisibleRegion;

public final class Projection {
	private final AMap map;

	Projection(AMap map) {
		this.map = map;
	}

	public LatLng fromScreenLocation(Point point) {
		double ppd = AMap.pixelsPerDegree(map.camera.zoom);
		LatLng c = map.camera.target;
		// Latitude and longitude are scaled by the same pixels per degree here, unlike the real
		// SDK, whose map is Mercator; the camera's bearing and tilt are not used.
		return new LatLng(c.latitude - (point.y - map.height() / 2.0) / ppd, c.longitude + (point.x - map.width() / 2.0) / ppd);
	}

	public Point toScreenLocation(LatLng latLng) {
		double ppd = AMap.pixelsPerDegree(map.camera.zoom);
		LatLng c = map.camera.target;
		return new Point((int) Math.round(map.width() / 2.0 + (latLng.longitude - c.longitude) * ppd),
				(int) Math.round(map.height() / 2.0 - (latLng.latitude - c.latitude) * ppd));
	}

	public VisibleRegion getVisibleRegion() {
		LatLng sw = fromScreenLocation(new Point(0, map.height()));
		LatLng ne = fromScreenLocation(new Point(map.width(), 0));
		return new VisibleRegion(new LatLngBounds(sw, ne));
	}
}
