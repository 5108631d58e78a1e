package unnamed;

import android.database.Cursor;
import android.os.Message;

import com.gartenix.Quick.ui.TaskFragment;
import com.gartenix.aafoundation.model.Task;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Reads the current page of cached tasks (type 1, action 2) and hands them to the load handler;
 * an empty cache shows the no-network view.
 */
public class LocalTaskLoader implements Runnable {
	final TaskFragment fragment;

	public LocalTaskLoader(TaskFragment taskFragment) {
		fragment = taskFragment;
	}

	@Override
	public void run() {
		Cursor cursor = TaskFragment.getDatabase(fragment).queryTasksPage(1, 2, "TaskList", TaskFragment.getPage(fragment));
		List<Task> localTasks = new ArrayList<Task>();
		while (cursor.moveToNext()) {
			try {
				Task task = new Task();
				String jsonString = cursor.getString(cursor.getColumnIndexOrThrow("json_string"));
				task = (Task) task.valueFromDictionary(new JSONObject(jsonString), task);
				if (task != null) {
					localTasks.add(task);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		if (localTasks.size() > 0) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = localTasks;
			TaskFragment.getLoadHandler(fragment).sendMessage(msg);
		} else {
			TaskFragment.getDataHandler(fragment).sendEmptyMessage(3);
		}
	}
}
