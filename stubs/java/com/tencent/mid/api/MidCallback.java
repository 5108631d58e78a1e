// Stand-in for the Tencent MID SDK's MidCallback: the outcome of a device-id request.
package com.tencent.mid.api;

public interface MidCallback {
	void onSuccess(Object result);

	void onFail(int errCode, String msg);
}
