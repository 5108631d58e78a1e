/*
 * Receives the result of revoking a social-platform authorization from the settings screen. Code
 * 200 is logged as success and anything else as failure, both only in debug mode. Either way, the
 * Sina and QQ bound flags are then reset from whether each platform is installed.
 */
package unnamed;

import android.util.Log;

import com.gartenix.Quick.ui.SetActivity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class SocializeAuthListener implements SocializeListeners.SocializeClientListener {
	final SetActivity activity;

	public SocializeAuthListener(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {

	}

	// result of cancelling the authorization
	@Override
	public void onComplete(int authCode, ShareResponse response) {
		// log cancel success
		if (authCode == 200) {
			if (RequestSender.isDebug()) {
				Log.w("taskapp", "取消授权成功！");
			}
		// log cancel fail
		} else {
			if (RequestSender.isDebug()) {
				Log.w("taskapp", "取消授权失败！");
			}
		}
		// set bound status
		activity.setSinaBound(PlatformInstallChecker.isInstalled(activity.getApplicationContext(), SharePlatform.SINA));
		activity.setQqBound(PlatformInstallChecker.isInstalled(activity.getApplicationContext(), SharePlatform.QQ));
	}
}
