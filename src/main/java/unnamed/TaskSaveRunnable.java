package unnamed;

import com.gartenix.Quick.ui.EventFragment;
import com.gartenix.aafoundation.model.Task;

import java.util.List;

/**
 * Writes each fetched event into the local cache (type 2, action 2), then stores the newest
 * timestamp for the next request. The events' twin of TaskSyncRunnable.
 */
public class TaskSaveRunnable implements Runnable {

	final EventFragment fragment;
	private final List taskList;
	private final String namespace;
	private final String latestTimestamp;

	public TaskSaveRunnable(EventFragment fragment, List taskList, String namespace, String latestTimestamp) {
		this.fragment = fragment;
		this.taskList = taskList;
		this.namespace = namespace;
		this.latestTimestamp = latestTimestamp;
	}

	@Override
	public void run() {
		QuickDatabaseHelper db = EventFragment.getLocationManager(fragment);
		boolean allSaved = true;
		// An event that fails to save is logged and skipped. The remaining events are still
		// written.
		for (int index = 0; index < taskList.size(); index++) {
			Task task = (Task) taskList.get(index);
			try {
				db.saveOrUpdatePacketTask((int) task.getId(), 2, task.getName(), namespace, 2,
						task.valueToDictionary(task), task.getTimestamp());
			} catch (Exception e) {
				allSaved = false;
				e.printStackTrace();
			}
		}
		// The timestamp advances only when every event was written. After any failure the stored
		// value stays as it was.
		if (allSaved) {
			AppUtils.putString(fragment.getActivity(), "eventListMainTimestamp", latestTimestamp);
		}
	}
}
