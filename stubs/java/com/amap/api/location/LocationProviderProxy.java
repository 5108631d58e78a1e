// Stand-in for the AMap location SDK's LocationProviderProxy: provider names.
package com.amap.api.location;

public final class LocationProviderProxy {
	/** Network location ("lbs"), which LocationManagerProxy serves from the network and GPS providers. */
	public static final String AMapNetwork = "lbs";

	private LocationProviderProxy() {
	}
}
