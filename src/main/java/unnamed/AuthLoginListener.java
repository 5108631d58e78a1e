/*
 * Passes social-platform authorization results on to LoginActivity. A completed authorization goes
 * to authorizePlatform. An error is logged in debug mode and then goes to fetchPlatformInfo. Start
 * and cancel events do nothing.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.gartenix.Quick.ui.LoginActivity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class AuthLoginListener implements SocializeListeners.UMAuthListener {

	final LoginActivity activity;

	public AuthLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart(SharePlatform platform) {

	}

	@Override
	public void onError(AuthError error, SharePlatform platform) {
		if (RequestSender.isDebug()) {
			Log.w("demoapp", "授权失败" + error.getMessage());
		}

		// The platform that reported the error is passed on unchanged.
		LoginActivity.fetchPlatformInfo(activity, platform);
	}

	@Override
	public void onComplete(Bundle value, SharePlatform platform) {
		LoginActivity.authorizePlatform(activity, platform);
	}

	@Override
	public void onCancel(SharePlatform platform) {

	}
}
