package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that reloads the first page when asked by the adapter
 */
class ResetPageHandler extends Handler {
	final MyTaskListFragment3 fragment;

	ResetPageHandler(MyTaskListFragment3 myTaskListFragment3) {
		this.fragment = myTaskListFragment3;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Code 1 from the adapter resets paging and reloads the first page.
		if (msg.what == 1) {
			fragment.page = 1;
			MyTaskListFragment3.loadTasks(fragment, fragment.page);
		}
	}
}
