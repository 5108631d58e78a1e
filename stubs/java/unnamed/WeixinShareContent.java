// Stand-in for Umeng social SDK's UMWXHandler (renamed WeixinShareContent): WeChat, or WeChat
// Moments with setToCircle(true).
package unnamed;

import android.content.Context;

public class WeixinShareContent extends ActivityResultHandler {
	private boolean toCircle;

	public WeixinShareContent(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}
}
