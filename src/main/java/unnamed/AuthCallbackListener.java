/*
 * Bridges a finished authorization back into ShareManager: onComplete calls authorizeOrShare with
 * the platform and data listener captured when ShareManager.authThenShare built this object, not
 * with the platform the callback passes in. Start, cancel and error do nothing, so a cancelled or
 * failed authorization ends the flow silently.
 */
package unnamed;

import android.os.Bundle;

import com.umeng.socialize.controller.listener.SocializeListeners;

class AuthCallbackListener implements SocializeListeners.UMAuthListener {
	final ShareManager shareManager;
	private final SharePlatform platform;
	private final SocializeListeners.UMDataListener dataListener;

	AuthCallbackListener(ShareManager shareManager, SharePlatform platform, SocializeListeners.UMDataListener listener){
		this.shareManager = shareManager;
		this.platform = platform;
		this.dataListener = listener;
	}
	
	@Override
	public void onComplete(Bundle value, SharePlatform platform) {
		shareManager.authorizeOrShare(this.platform, dataListener);
	}

	@Override
	public void onStart(SharePlatform platform) {
	}

	@Override
	public void onCancel(SharePlatform platform) {
	}

	@Override
	public void onError(AuthError e, SharePlatform platform) {
	}
}
