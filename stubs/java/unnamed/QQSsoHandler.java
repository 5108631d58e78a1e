// Stand-in for Umeng social SDK's UMQQSsoHandler (renamed QQSsoHandler): QQ.
package unnamed;

import android.app.Activity;

public class QQSsoHandler extends ActivityResultHandler {
	public QQSsoHandler(Activity activity, String appId, String appKey) {
	}
}
