// Stand-in for Umeng analytics' MobclickAgent (renamed AppSettings): analytics that records
// nothing.
package unnamed;

import android.content.Context;

public class AppSettings {
	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void setCatchUncaughtExceptions(boolean enable) {
	}

	public static void setDebugMode(boolean debug) {
	}
}
