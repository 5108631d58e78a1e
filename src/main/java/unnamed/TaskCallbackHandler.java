/*
 * Routes network replies for TaskListAdapter2 by request code, after the base RequestCallback
 * handling. Code 2 goes to the join handler; 3 and 4 go to the operate handler, which also
 * receives the code. Other codes are ignored.
 */
package unnamed;

import android.content.Context;

class TaskCallbackHandler extends RequestCallback {
	final TaskListAdapter2 adapter;

	TaskCallbackHandler(TaskListAdapter2 taskListAdapter2, Context context) {
		super(context);
		adapter = taskListAdapter2;
	}

	@Override
	public void onSuccess(String json, int what) {
		super.onSuccess(json, what);
		switch (what) {
			case 2:
				adapter.handleJoinResponse(json);
				break;
			case 3:
			case 4:
				adapter.handleOperateResponse(json, what);
				break;
			default:
				break;
		}
	}
}
