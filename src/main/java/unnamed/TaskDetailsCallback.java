/*
 * Request callback for the task details screen. It shows the loading dialog when a request starts,
 * dismisses it when the request finishes, and routes each successful reply by its service code.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.TaskDetailsActivity;

/**
 * Routes codes 1 (details), 2 (join switch), 3 (praise switch) and 4 (status update) to the
 * activity; other codes are ignored.
 */
public class TaskDetailsCallback extends RequestCallback {

	final TaskDetailsActivity activity;

	public TaskDetailsCallback(TaskDetailsActivity taskDetailsActivity, Context context) {
		super(context);
		activity = taskDetailsActivity;
	}

	@Override
	public void onSuccess(String responseStr, int serviceCode) {
		// The base handling runs first, for every code, before any routing.
		super.onSuccess(responseStr, serviceCode);
		switch (serviceCode) {
		case 1:
			TaskDetailsActivity.forwardTaskDetails(activity, responseStr);
			break;
		case 2:
			TaskDetailsActivity.forwardJoinResult(activity, responseStr);
			break;
		case 3:
			TaskDetailsActivity.forwardPraiseResult(activity, responseStr);
			break;
		case 4:
			TaskDetailsActivity.forwardStatusResult(activity, responseStr);
			break;
		}
	}

	@Override
	public void onStart() {
		// Show and dismiss pair up, so every request sent with this callback keeps the dialog open
		// until that request ends.
		activity.loadingDialog.show();
	}

	@Override
	public void onFinish() {
		activity.loadingDialog.dismiss();
	}
}
