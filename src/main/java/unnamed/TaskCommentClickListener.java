/*
 * Opens the detail screen for one task with the comment flag set when its comment area is tapped.
 * The adapter that creates the listener gives it the fragment's mode through owner.owner. Mode 2
 * opens EventDetailsActivity, mode 1 opens TaskDetailsActivity, and any other mode starts nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.Quick.ui.EventDetailsActivity;
import com.gartenix.Quick.ui.TaskDetailsActivity;
import com.gartenix.aafoundation.model.Task;

class TaskCommentClickListener implements View.OnClickListener {
	final TaskListAdapter6 owner;
	private final Task task;

	TaskCommentClickListener(TaskListAdapter6 adapter,
			Task task) {
		owner = adapter;
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		if (owner.owner.mode == 2) {
			Intent intent = new Intent(owner.owner.getActivity()
					.getApplicationContext(), EventDetailsActivity.class);
			intent.putExtra("TaskID", task.getId());
			intent.putExtra("is_join", false);
			intent.putExtra("is_comment", true);
			intent.putExtra("is_zan", false);
			intent.putExtra("is_evaluate", false);
			// The application context is not an activity, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.owner.getActivity().getApplicationContext()
					.startActivity(intent);
		}
		if (owner.owner.mode == 1) {
			Intent intent = new Intent(owner.owner.getActivity()
					.getApplicationContext(), TaskDetailsActivity.class);
			intent.putExtra("TaskID", task.getId());
			intent.putExtra("is_join", false);
			intent.putExtra("is_comment", true);
			intent.putExtra("is_zan", false);
			intent.putExtra("is_evaluate", false);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.owner.getActivity().getApplicationContext()
					.startActivity(intent);
		}
	}
}
