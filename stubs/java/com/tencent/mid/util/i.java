// Stand-in for the Tencent MID SDK's com.tencent.mid.util.i: the device facts DeviceInfo reads.
package com.tencent.mid.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class i {

	/** Screen metrics. */
	public static DisplayMetrics a(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/** Network operator name. */
	public static String b(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm == null ? null : tm.getNetworkOperatorName();
	}

	/** App version name. */
	public static String c(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return null;
		}
	}

	/** External storage as "free/total" in MB. */
	public static String f(Context context) {
		return space(Environment.getExternalStorageDirectory().getPath());
	}

	/** Internal storage as "free/total" in MB. */
	public static String a() {
		return space(Environment.getDataDirectory().getPath());
	}

	private static String space(String path) {
		try {
			StatFs fs = new StatFs(path);
			long mb = 1024L * 1024L;
			return fs.getAvailableBytes() / mb + "/" + fs.getTotalBytes() / mb;
		} catch (Exception e) {
			return null;
		}
	}
}
