/*
 * Fills the task fragment's list from cache reads. On page 1 the old tasks are replaced, on later
 * pages the new ones are appended, and the adapter is then given the whole list.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.Quick.ui.TaskFragment;
import com.gartenix.aafoundation.model.Task;

import java.util.List;

/**
 * Shows the tasks read from the local cache (message 1, obj = the list).
 */
public class TaskLoadHandler extends Handler {

	final TaskFragment fragment;

	public TaskLoadHandler(TaskFragment taskFragment) {
		fragment = taskFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other message code, or a null list, is ignored.
		if (msg.what == 1 && msg.obj != null) {
			List<Task> list = (List<Task>) msg.obj;
			if (TaskFragment.getPage(fragment) == 1) {
				fragment.tasks.clear();
			}
			fragment.tasks.addAll(list);
			TaskFragment.getTaskAdapter(fragment).setTasks(fragment.tasks);
		}
	}
}
