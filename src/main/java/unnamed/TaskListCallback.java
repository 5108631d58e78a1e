package unnamed;

import android.content.Context;

class TaskListCallback extends ResponseCallback {
	final TaskListFragment owner;

	TaskListCallback(TaskListFragment fragment, Context context) {
		super(context);
		owner = fragment;
	}

	@Override
	public void onResponse(String json, int type) {
		super.onResponse(json, type);
		switch (type) {
		case 1:
			owner.handleTaskList(json);
			break;
		}
	}

	@Override
	public void onError(String message) {
		super.onError(message);
		owner.host.onRefresh();
	}
}
