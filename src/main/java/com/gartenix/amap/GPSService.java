/*
 * Keeps one LocationManagerProxy per service instance, created on the first start and released in
 * onDestroy. Every start requests updates again, and every fix goes through the AMap overload.
 */
package com.gartenix.amap;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.gartenix.Quick.common.SysInfoApp;

/**
 * GPS定位服务：每个定位结果存入SysInfoApp并广播给轨迹页面；带"canStop"启动时停止定位并结束服务。
 */
public class GPSService extends Service implements AMapLocationListener {
	/**
	 * The broadcast carries no extras; receivers read the location from SysInfoApp.
	 */
	public static final String ACTION_LOCATION = "com.gartenix.Quick.ui.TrackingActivity";
	private LocationManagerProxy locationManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent is possible after a sticky restart and is treated as a normal start.
		if (intent != null && intent.getBooleanExtra("canStop", false)) {
			stopSelf();
			return START_NOT_STICKY;
		}
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
		}
		// 每次启动（含定时器触发）重新请求一次定位
		locationManager.requestLocationUpdates(LocationProviderProxy.AMapNetwork, 2000, 10, this);
		// START_STICKY asks the system to restart the service if it is killed, so tracking resumes
		// without waiting for an alarm.
		return START_STICKY;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location == null) {
			return;
		}
		((SysInfoApp) getApplicationContext()).setLocation(location);
		sendBroadcast(new Intent(ACTION_LOCATION));
	}

	@Override
	public void onLocationChanged(Location location) {
		// Platform Location values are wrapped and handled by the AMap overload.
		onLocationChanged(new AMapLocation(location));
	}

	@Override
	public void onDestroy() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager = null;
		}
		super.onDestroy();
	}
}
