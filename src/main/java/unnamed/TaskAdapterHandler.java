/*
 * Message 55 tells the task fragment's adapter that its data changed, so the list redraws its
 * rows; any other message code does nothing here.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.Quick.ui.TaskFragment;

public class TaskAdapterHandler extends Handler {

	final TaskFragment fragment;

	public TaskAdapterHandler(TaskFragment taskFragment) {
		fragment = taskFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 55) {
			TaskFragment.getTaskAdapter(fragment).notifyDataSetChanged();
		}
	}
}
