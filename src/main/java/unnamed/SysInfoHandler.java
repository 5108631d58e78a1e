package unnamed;

import android.content.Context;

import com.gartenix.Quick.common.SysInfoApp;

/**
 * Reply of the executing-orders fetch (code 257), handed back to the application.
 */
public class SysInfoHandler extends RequestCallback {
	final SysInfoApp app;

	public SysInfoHandler(SysInfoApp app, Context context) {
		super(context);
		this.app = app;
	}

	/**
	 * The base handling runs for every code. Only code 257 reaches the application.
	 */
	@Override
	public void onSuccess(String json, int code) {
		super.onSuccess(json, code);
		if (code == 257) {
			SysInfoApp.onOrdersResponse(app, json);
		}
	}

	@Override
	public void onFailure(String content) {
	}
}
