/*
 * Routes server replies for the task list to the fragment: type 1 successes are parsed by
 * handleTaskList, and any failure ends the host's refresh.
 */
package unnamed;

import android.content.Context;

class TaskListCallback extends RequestCallback {
	final TaskListFragment owner;

	TaskListCallback(TaskListFragment fragment, Context context) {
		super(context);
		owner = fragment;
	}

	@Override
	public void onSuccess(String json, int type) {
		super.onSuccess(json, type);
		switch (type) {
		case 1:
			owner.handleTaskList(json);
			break;
		}
	}

	@Override
	public void onFailure(String message) {
		super.onFailure(message);
		owner.host.onRefresh();
	}
}
