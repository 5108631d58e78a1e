package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * handler that handle if need refresh adapter
 * @see TaskListAdapter
 */
class AdapterRefreshHandler extends Handler {
	final MyTaskListFragment3 fragment;

	AdapterRefreshHandler(MyTaskListFragment3 myTaskListFragment3) {
		this.fragment = myTaskListFragment3;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		//need refresh
		if (msg.what == 55) {
			
			fragment.adapter.setTasks(fragment.tasks);
			fragment.adapter.notifyDataSetChanged();
			
		}
	}
}
