package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.Quick.ui.TrackingActivity;

/**
 * Message 1 asks again for every participant's position, then comes back a minute later; the
 * screen removes it on pause.
 */
public class TrackingHandler extends Handler {
	final TrackingActivity activity;

	public TrackingHandler(TrackingActivity trackingActivity) {
		activity = trackingActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			if (TrackingActivity.getJoins(activity) != null) {
				TrackingActivity.loadJoins(activity, TrackingActivity.getJoins(activity));
			}
			// Dropping any pending message 1 first keeps a single refresh loop, even if the
			// message arrives twice. The delay is 60 * 1000 = 60000 ms.
			removeMessages(1);
			sendEmptyMessageDelayed(1, 60 * 1000);
		}
	}
}
