// Stand-in for the AMap search SDK's GeocodeSearch. It answers from its input, on the main thread: a point is
// described as "纬度x,经度y附近", and a name is placed at a point made from it (LatLonPoint.fromName).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
	/** AMap's own (GCJ-02) coordinates. */
	public static final String AMAP = "autonavi";

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * The radius and coordinate type in the query are ignored here; the SDK searches by them.
	 */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		main.post(() -> {
			if (listener == null)
				return;
			LatLonPoint p = query.getPoint();
			RegeocodeAddress address = p == null ? null : new RegeocodeAddress(p.describe());
			listener.onRegeocodeSearched(new RegeocodeResult(query, address), 0);
		});
	}

	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		main.post(() -> {
			if (listener == null)
				return;
			String name = query.getLocationName() == null ? "" : query.getLocationName().trim();
			String city = query.getCity() == null ? "" : query.getCity();
			List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
			if (name.length() > 0)
				found.add(new GeocodeAddress(name, city, LatLonPoint.fromName(city + name)));
			listener.onGeocodeSearched(new GeocodeResult(query, found), 0);
		});
	}

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
