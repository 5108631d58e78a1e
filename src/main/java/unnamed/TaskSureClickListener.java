package unnamed;

import android.app.Dialog;
import android.view.View;

import com.gartenix.Quick.ui.TaskDetailsActivity;

/**
 * The sure button of TaskDetailsActivity's confirm dialog. With issuccess the participant confirms
 * the task as done (status update action 6); otherwise the join label picks join (1) or cancel (2).
 * A null cancel label means a one-button notice, which only closes.
 */
public class TaskSureClickListener implements View.OnClickListener {
	final TaskDetailsActivity activity;
	private final String cancel;
	private final boolean issuccess;
	private final Dialog dialog;

	public TaskSureClickListener(TaskDetailsActivity act, String cancelLabel, boolean success, Dialog dialog1) {
		activity = act;
		cancel = cancelLabel;
		issuccess = success;
		dialog = dialog1;
	}

	@Override
	public void onClick(View v) {
		// A null cancel label marks a one-button notice. Nothing is sent, and the dialog only
		// closes.
		if (cancel != null) {
			long taskId = TaskDetailsActivity.getTaskId(activity);
			if (issuccess) {
				TaskDetailsActivity.forwardStatusUpdate(activity, taskId, 6);
			} else {
				// The join choice follows the button's current text. Any other label sends
				// nothing.
				String label = TaskDetailsActivity.getJoinText(activity).getText().toString();
				if (label.equals("立即报名")) {
					TaskDetailsActivity.forwardJoinSwitch(activity, taskId, 1);
				} else if (label.equals("取消报名")) {
					TaskDetailsActivity.forwardJoinSwitch(activity, taskId, 2);
				}
			}
		}
		// The dialog is dismissed on every path, including labels that match neither choice.
		dialog.dismiss();
	}
}
