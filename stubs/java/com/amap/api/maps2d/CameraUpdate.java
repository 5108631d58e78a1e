// Stand-in for the AMap 2D map SDK's CameraUpdate: a change of camera, applied by AMap.moveCamera.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

import java.util.function.BiFunction;

public final class CameraUpdate {
	final BiFunction<AMap, CameraPosition, CameraPosition> change;

	CameraUpdate(BiFunction<AMap, CameraPosition, CameraPosition> change) {
		this.change = change;
	}
}
