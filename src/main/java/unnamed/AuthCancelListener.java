/*
 * Handles the end of a social-platform deauthorization request. It logs the outcome only in debug
 * mode, then resets the login screen's three platform authorization flags.
 */
package unnamed;

import android.util.Log;

import com.gartenix.Quick.ui.LoginActivity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class AuthCancelListener implements SocializeListeners.SocializeClientListener {

	final LoginActivity activity;

	public AuthCancelListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(int response, ShareResponse sResponse) {

		// A response code of 200 counts as success and any other code as failure, but the two
		// branches differ only in the log text.
		if (response == 200) {

			if (RequestSender.isDebug()) {
				Log.w("demoapp", "取消授权成功！");
			}
		} else {
			if (RequestSender.isDebug()) {
				Log.w("demoapp", "取消授权失败！");
			}
		}

		// These three calls run whatever the response was, so each flag comes from
		// PlatformInstallChecker for its platform and never from the response code.
		LoginActivity.setSinaAuthorized(activity, PlatformInstallChecker.isInstalled(activity.getApplicationContext(), SharePlatform.SINA));
		LoginActivity.setQqAuthorized(activity, PlatformInstallChecker.isInstalled(activity.getApplicationContext(), SharePlatform.QQ));
		LoginActivity.setWeixinAuthorized(activity, PlatformInstallChecker.isInstalled(activity.getApplicationContext(), SharePlatform.WEIXIN));
	}
}
