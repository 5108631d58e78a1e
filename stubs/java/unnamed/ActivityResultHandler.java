// Stand-in for Umeng social SDK's UMSsoHandler (renamed ActivityResultHandler): a platform's
// sign-in/share handler with its link and title.
package unnamed;

import android.content.Intent;

public class ActivityResultHandler {
	private String targetUrl;
	private String title;

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public String getTitle() {
		return title;
	}

	/** Finishes a sign-in from the platform screen's result; no such screen is started here. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
