// Stand-in for the AMap location SDK's AMapLocation: a fix as android.location.Location reports it.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	public AMapLocation(Location location) {
		super(location);
	}
}
