/*
 * Handles the join area of a task row. If a logged-in user owns the task, a toast says they cannot
 * join their own task (mode 1) or event (mode 2). Otherwise the matching detail screen opens with
 * is_join set to true. The fragment's mode reaches this listener through the adapter's owner
 * field.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.EventDetailsActivity;
import com.gartenix.Quick.ui.TaskDetailsActivity;
import com.gartenix.aafoundation.model.Task;

class TaskJoinClickListener implements View.OnClickListener {
	final TaskListAdapter6 owner;
	private final Task task;

	TaskJoinClickListener(TaskListAdapter6 adapter,
			Task task) {
		owner = adapter;
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		// The ownership test runs only when a current user exists, so with no one logged in the
		// detail screen opens. task.getUser() must be non-null for either test.
		if ((owner.owner.mode == 1)
				&& (Constants.currentUser != null)
				&& (task.getUser().getId() == Constants.currentUser
						.getId())) {
			Toast.makeText(owner.owner.getActivity().getApplicationContext(),
					R.string.can_not_join_mine_t, Toast.LENGTH_SHORT).show();
		} else if ((owner.owner.mode == 2) && (Constants.currentUser != null)
				&& (task.getUser().getId() == Constants.currentUser.getId())) {
			Toast.makeText(owner.owner.getActivity().getApplicationContext(),
					R.string.can_not_join_mine_e, Toast.LENGTH_SHORT).show();
		} else {
			// A mode other than 1 or 2 that passes the ownership tests starts nothing.
			if (owner.owner.mode == 2) {
				Intent intent = new Intent(owner.owner.getActivity()
						.getApplicationContext(), EventDetailsActivity.class);
				intent.putExtra("TaskID", task.getId());
				intent.putExtra("is_join", true);
				intent.putExtra("is_comment", false);
				intent.putExtra("is_zan", false);
				intent.putExtra("is_evaluate", false);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				owner.owner.getActivity().getApplicationContext()
						.startActivity(intent);
			}
			if (owner.owner.mode == 1) {
				Intent intent = new Intent(owner.owner.getActivity()
						.getApplicationContext(), TaskDetailsActivity.class);
				intent.putExtra("TaskID", task.getId());
				intent.putExtra("is_join", true);
				intent.putExtra("is_comment", false);
				intent.putExtra("is_zan", false);
				intent.putExtra("is_evaluate", false);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				owner.owner.getActivity().getApplicationContext()
						.startActivity(intent);
			}
		}
	}
}
