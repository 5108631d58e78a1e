// Stand-in for the AMap location SDK's LocationManagerProxy: hands requests on to android.location.LocationManager
// and reports each fix as an AMapLocation on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
	private final LocationManager manager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	/** Each caller gets its own proxy, so destroying one leaves the others' requests running. */
	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** "lbs" listens to both the network and the GPS provider; any other name goes to that provider alone. */
	public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		removeUpdates(listener);
		LocationListener bridge = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location));
			}
		};
		listeners.put(listener, bridge);
		// "lbs" goes to Android's network and GPS providers here, not to the SDK's own network
		// positioning.
		String[] providers = LocationProviderProxy.AMapNetwork.equals(provider)
				? new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER } : new String[] { provider };
		for (String p : providers) {
			try {
				manager.requestLocationUpdates(p, minTime, minDistance, bridge, Looper.getMainLooper());
			} catch (IllegalArgumentException | SecurityException e) {
				// this device lacks the provider, or the app may not use it
			}
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener bridge = listeners.remove(listener);
		if (bridge != null)
			manager.removeUpdates(bridge);
	}

	/** Stops every request made through this proxy. (The SDK spells it this way.) */
	public void destory() {
		for (LocationListener bridge : listeners.values())
			manager.removeUpdates(bridge);
		listeners.clear();
	}
}
