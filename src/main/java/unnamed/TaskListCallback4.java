package unnamed;

import android.content.Context;
import android.view.View;

/** Callback of the task list request */
class TaskListCallback4 extends RequestCallback {
	final MyTaskListFragment3 fragment;

	TaskListCallback4(MyTaskListFragment3 myTaskListFragment3, Context context) {
		super(context);
		this.fragment = myTaskListFragment3;
	}

	/**
	 * Handles the task list response
	 * @param response the entire response String in the form of Json
	 * @param action the action
	 */
	@Override
	public void onSuccess(String response, int action) {
		super.onSuccess(response, action);
		
		// Only action 1, the task list request, is handled here. Other actions are ignored.
		switch (action) {
		case 1:
			MyTaskListFragment3.handleTaskList(fragment, response);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onFailure(String response) {
		super.onFailure(response);
		// On failure, the no-network text is shown instead of the no-data text, inside the same
		// empty layout.
		fragment.noDataView.setVisibility(View.GONE);
		fragment.noNetView.setVisibility(View.VISIBLE);
		fragment.listView.setEmptyView(fragment.emptyLayout);
	}

}
