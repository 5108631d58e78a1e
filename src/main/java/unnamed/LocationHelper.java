package unnamed;

import android.content.Context;
import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;

/**
 * 高德定位封装：定位结果写入Constants的经纬度，首个结果回调Refreshable.refresh()，
 * 之后的结果交给requestLocation登记的LocationCallback。
 */
public class LocationHelper implements AMapLocationListener {
	private LocationManagerProxy locationClient;
	private AMapLocation location;
	private Refreshable callback;
	private LocationCallback locationCallback;
	private boolean notified;

	public LocationHelper(Context context) {
		locationClient = LocationManagerProxy.getInstance(context);
		locationClient.requestLocationUpdates(LocationProviderProxy.AMapNetwork, 2000, 10, this);
	}

	/** 开始定位，结果回调给host */
	public void start(Refreshable host) {
		setCallback(host);
	}

	public void setCallback(Refreshable callback) {
		this.callback = callback;
		notified = false;
		if (location != null) {
			notifyRefresh();
		}
	}

	/** 之后每次定位结果交给callback */
	public void requestLocation(LocationCallback callback) {
		this.locationCallback = callback;
	}

	public AMapLocation getLocation() {
		return location;
	}

	public void stopLocation() {
		if (locationClient != null) {
			locationClient.removeUpdates(this);
			locationClient = null;
		}
		callback = null;
		locationCallback = null;
	}

	private void notifyRefresh() {
		if (callback != null && !notified) {
			notified = true;
			callback.refresh();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation == null) {
			return;
		}
		location = amapLocation;
		Constants.latitude = amapLocation.getLatitude();
		Constants.longitude = amapLocation.getLongitude();
		Constants.lastLatitude = amapLocation.getLatitude();
		Constants.lastLongitude = amapLocation.getLongitude();
		if (!notified) {
			notifyRefresh();
		} else if (locationCallback != null) {
			locationCallback.onLocationChanged(amapLocation);
		}
	}

	@Override
	public void onLocationChanged(Location l) {
		onLocationChanged(new AMapLocation(l));
	}
}
