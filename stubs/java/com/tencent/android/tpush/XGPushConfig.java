// Stand-in for Tencent XG push's XGPushConfig: the debug switch.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	private static boolean debug;

	public static void enableDebug(Context context, boolean enable) {
		debug = enable;
	}

	public static boolean isEnableDebug(Context context) {
		return debug;
	}
}
