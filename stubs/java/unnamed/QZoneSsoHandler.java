// Stand-in for Umeng social SDK's QZoneSsoHandler: QQ zone.
package unnamed;

import android.app.Activity;

public class QZoneSsoHandler extends ActivityResultHandler {
	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}
}
