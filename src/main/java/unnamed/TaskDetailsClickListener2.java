package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.Quick.ui.TaskDetailsActivity;

/**
 * Opens TaskDetailsActivity for the task at the captured position, passing its id with is_comment
 * true and is_join, is_zan and is_evaluate false.
 */
class  TaskDetailsClickListener2 implements View.OnClickListener {
	private final int position;
	final TaskListAdapter5 adapter;

	TaskDetailsClickListener2(TaskListAdapter5 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent2 = new Intent(adapter.context,
				TaskDetailsActivity.class);
		// The task is looked up when clicked, so the list must still hold it at that position.
		intent2.putExtra("TaskID", adapter.tasks.get(position)
				.getId());
		intent2.putExtra("is_join", false);
		intent2.putExtra("is_comment", true);
		intent2.putExtra("is_zan", false);
		intent2.putExtra("is_evaluate", false);
		adapter.context.startActivity(intent2);
	}

}
