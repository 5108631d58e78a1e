package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.AppraiseListActivity;

/**
 * Message 1 means no more reminders: stop loading, mark the bottom reached and show the noData
 * text.
 */
public class ActivityHandler extends Handler {
	final AppraiseListActivity activity;

	public ActivityHandler(AppraiseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only message 1 is acted on; any other what value is dropped without effect.
		if (msg.what == 1) {
			AppraiseListActivity.getListView(activity).finishLoading();
			AppraiseListActivity.getListView(activity).setBottom(true);
			ToastUtil.show(activity.getApplicationContext(), R.string.noData);
		}
	}
}
