// Stand-in for the Tencent MID SDK's internal class com.tencent.mid.a.d (the device manager):
// the server check that MidServerCheckRunnable queues. There is no MID server, so it fails.
package com.tencent.mid.a;

import com.tencent.mid.api.MidCallback;

public class d {
	public static void a(d manager, g entry, MidCallback callback) {
		if (callback != null) {
			callback.onFail(-1, "no MID server");
		}
	}
}
