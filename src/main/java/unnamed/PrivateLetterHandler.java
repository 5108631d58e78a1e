/*
 * Handler that ends the list's loading state when it receives message 1.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.Quick.ui.PrivateLetterListActivity;

public class PrivateLetterHandler extends Handler {
	final PrivateLetterListActivity activity;

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs it, so
	 * handleMessage runs on that thread.
	 */
	public PrivateLetterHandler(PrivateLetterListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages with any other what value are ignored.
		if (msg.what == 1) {
			PrivateLetterListActivity.getListView(this.activity).finishLoading();
		}
	}
}
