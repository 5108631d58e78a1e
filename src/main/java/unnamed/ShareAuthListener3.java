/*
 * Authorization listener for the Umeng social SDK used by HowActivity. It logs the start and the
 * completion and shows the Err_accredit toast on error. On success it hands the platform to
 * activity.share, so sharing follows only a completed authorization; cancel does nothing.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.HowActivity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class ShareAuthListener3 implements SocializeListeners.UMAuthListener {
	final HowActivity activity;

	public ShareAuthListener3(HowActivity howActivity) {
		activity = howActivity;
	}

	@Override
	public void onStart(SharePlatform platform) {
		Log.e("JORDAN", "授权开始");
	}

	@Override
	public void onError(AuthError error, SharePlatform platform) {
		Toast.makeText(activity.getApplicationContext(),
				R.string.Err_accredit, Toast.LENGTH_SHORT).show();
		Log.e("JORDAN", "授权错误");
	}

	@Override
	public void onComplete(Bundle bundle, SharePlatform platform) {
		Log.e("JORDAN", "授权完成");
		activity.share(platform);
	}

	@Override
	public void onCancel(SharePlatform platform) {
	}
}
