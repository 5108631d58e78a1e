/*
 * Handles two messages from the task fragment's loading: 2 resets to page 1 and loads again, and 3
 * hides the no-data view and shows the no-network view instead.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gartenix.Quick.ui.TaskFragment;

public class TaskDataHandler extends Handler {

	final TaskFragment fragment;

	public TaskDataHandler(TaskFragment taskFragment) {
		fragment = taskFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 2) {
			TaskFragment.setPage(fragment, 1);
			TaskFragment.loadTasksFor(fragment, 1);
		} else if (msg.what == 3) {
			TaskFragment.getNoDataView(fragment).setVisibility(View.GONE);
			TaskFragment.getNoNetView(fragment).setVisibility(View.VISIBLE);
			// With an empty view attached, the list shows it whenever it has no task rows.
			TaskFragment.getListView(fragment).setEmptyView(TaskFragment.getEmptyView(fragment));
		}
	}
}
