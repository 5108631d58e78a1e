/*
 * Authorization callback used by ShareManager.share. On success it runs shareConfigured for the
 * platform the callback reports, but only when the flag passed at construction is true. Start,
 * cancel and error are ignored.
 */
package unnamed;

import android.os.Bundle;

import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareAuthListener2 implements SocializeListeners.UMAuthListener {
	final ShareManager shareManager;
	
	private final boolean shouldShare;

	ShareAuthListener2(ShareManager shareManager, boolean shouldShare){
		this.shareManager = shareManager;
		this.shouldShare = shouldShare;
	}
	
	@Override
	public void onComplete(Bundle value, SharePlatform platform) {
		if (shouldShare) {
			shareManager.shareConfigured(platform);			
		}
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
