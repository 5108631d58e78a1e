// Stand-in for the Tencent MID SDK's com.tencent.mid.util.Util: logging, JSON and network helpers
// that DeviceInfo and LoggingMidCallback call.
package com.tencent.mid.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {

	public static void logInfo(String msg) {
		Log.i("MID", msg);
	}

	/** Puts the value only when it is not empty. */
	public static void jsonPut(JSONObject json, String key, String value) throws JSONException {
		if (value != null && value.length() > 0) {
			json.put(key, value);
		}
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiNet(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static WifiInfo wifiInfo(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm == null ? null : wm.getConnectionInfo();
	}

	public static String getWiFiBBSID(Context context) {
		WifiInfo info = wifiInfo(context);
		return info == null ? null : info.getBSSID();
	}

	public static String getWiFiSSID(Context context) {
		WifiInfo info = wifiInfo(context);
		return info == null ? null : info.getSSID();
	}

	/** The n strongest scanned access points as [{"bs":…, "ss":…}], or null when there are none. */
	public static JSONArray getWifiTopN(Context context, int n) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> results = wm == null ? null : wm.getScanResults();
		if (results == null || results.isEmpty()) {
			return null;
		}
		List<ScanResult> sorted = new ArrayList<ScanResult>(results);
		Collections.sort(sorted, new Comparator<ScanResult>() {
			@Override
			public int compare(ScanResult a, ScanResult b) {
				return Math.abs(a.level) - Math.abs(b.level);
			}
		});
		JSONArray array = new JSONArray();
		try {
			for (int k = 0; k < sorted.size() && k < n; k++) {
				JSONObject o = new JSONObject();
				o.put("bs", sorted.get(k).BSSID);
				o.put("ss", sorted.get(k).SSID);
				array.put(o);
			}
		} catch (JSONException e) {
			return null;
		}
		return array;
	}
}
