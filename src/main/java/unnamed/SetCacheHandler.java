package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.Quick.ui.SetActivity;

/**
 * Handler that updates the cache size text
 */
public class SetCacheHandler extends Handler {
	final SetActivity activity;

	public SetCacheHandler(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// set cache text to 0
		if (msg.what == 1) {
			activity.getCacheText().setText("0.0M");
			activity.loadingDialog.dismiss();

		// set cache text to its actual value
		} else if (msg.what == 2) {
			// 2 is sent after measuring. The text was stored beforehand by CalcCacheRunnable.
			activity.getCacheText().setText(activity.getPendingText());
		}
	}
}
