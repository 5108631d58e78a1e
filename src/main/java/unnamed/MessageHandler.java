package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.Quick.ui.AppraiseListActivity;

/**
 * Message 1 reloads the reminder list on the main thread (posted after the filter changed).
 */
public class MessageHandler extends Handler {
	final AppraiseListActivity activity;

	public MessageHandler(AppraiseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			AppraiseListActivity.getListView(activity).setBottom(false);
			activity.initHttpClient();
		}
	}
}
