/*
 * Opens the task details screen for the clicked row's task, passing its id as TaskID, with is_join
 * true and the comment, zan and evaluate flags false.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.Quick.ui.TaskDetailsActivity;

class TaskClickListener implements View.OnClickListener{
	final TaskListAdapter5 owner;
	private final int position;
	
	TaskClickListener(TaskListAdapter5 taskListAdapter, int i) {
		owner = taskListAdapter;
		position = i;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.context, TaskDetailsActivity.class);
		// position is the index captured when getView bound the row.
		intent.putExtra("TaskID", owner.tasks.get(position).getId());
		intent.putExtra("is_join", true);
		intent.putExtra("is_comment", false);
		intent.putExtra("is_zan", false);
		intent.putExtra("is_evaluate", false);
		owner.context.startActivity(intent);
	}

}
