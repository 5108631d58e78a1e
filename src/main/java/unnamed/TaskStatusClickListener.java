/*
 * Routes a tap on a task's status to a management screen chosen by that status. Statuses 1 and 2
 * open TaskManageActivity with the id, limit and reward. Status 3 opens TaskManageActivity2 with
 * the id and status, and status 4 also adds the evaluate status. Any other status does nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.Quick.ui.TaskManageActivity;
import com.gartenix.Quick.ui.TaskManageActivity2;

class  TaskStatusClickListener implements View.OnClickListener {

	private final int position;
	final TaskListAdapter5 adapter;

	TaskStatusClickListener(TaskListAdapter5 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		switch (adapter.tasks.get(position).getStatus()) {
		case 1:
		case 2:
			Intent intent = new Intent(adapter.context,
					TaskManageActivity.class);
			// IS_TASK is sent only on this path, not on the TaskManageActivity2 paths.
			intent.putExtra("IS_TASK", true);
			intent.putExtra("TaskID", adapter.tasks.get(position)
					.getId());
			intent.putExtra("TaskLimit", adapter.tasks.get(position)
					.getLimit());
			intent.putExtra("TaskReward", adapter.tasks.get(position)
					.getReward());
			adapter.context.startActivity(intent);
			break;

		case 3:
			Intent intent2 = new Intent(adapter.context,
					TaskManageActivity2.class);
			intent2.putExtra("TaskID", adapter.tasks.get(position)
					.getId());
			intent2.putExtra("status", adapter.tasks.get(position).getStatus());
			adapter.context.startActivity(intent2);
			break;
		// Differs from status 3 only by the extra EvaluateStatus.
		case 4:
			Intent intent3 = new Intent(adapter.context,
					TaskManageActivity2.class);
			intent3.putExtra("TaskID", adapter.tasks.get(position)
					.getId());
			intent3.putExtra("status", adapter.tasks.get(position).getStatus());
			intent3.putExtra("EvaluateStatus", adapter.tasks
					.get(position).getEvaluateStatus());
			adapter.context.startActivity(intent3);
			break;
		}
	}

}
