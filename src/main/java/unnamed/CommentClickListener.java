/*
 * Opens a task's detail screen with the comment section requested, for a TaskListAdapter row. The
 * adapter's listType picks the target: 2 opens the event details activity and 1 opens the task
 * details activity. Both send the task id under "TaskID", with "is_comment" true and the join,
 * praise and evaluate flags false.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.Quick.ui.EventDetailsActivity;
import com.gartenix.Quick.ui.TaskDetailsActivity;

class CommentClickListener implements View.OnClickListener {
	private final int position;
	final TaskListAdapter adapter;

	CommentClickListener(TaskListAdapter taskListAdapter, int pos) {
		adapter = taskListAdapter;
		position = pos;
	}

	@Override
	public void onClick(View paramView) {
		/* activity start EventDetailsActivity */
		if (adapter.listType == 2) {
			 Intent intent = new Intent(adapter.context,EventDetailsActivity.class); 
			 intent.putExtra("TaskID", adapter.tasks.get(position).getId()); 
			 intent.putExtra("is_join", false);
			 intent.putExtra("is_comment", true);
			 intent.putExtra("is_zan", false);
			 intent.putExtra("is_evaluate", false);
			 adapter.context.startActivity(intent);        
		}
		
		/* activity start TaskDetailsActivity */
		if (adapter.listType == 1 ) {
			 Intent intent = new Intent(adapter.context,TaskDetailsActivity.class); 
			 intent.putExtra("TaskID", adapter.tasks.get(position).getId()); 
			 intent.putExtra("is_join", false);
			 intent.putExtra("is_comment", true);
			 intent.putExtra("is_zan", false);
			 intent.putExtra("is_evaluate", false);
			 adapter.context.startActivity(intent);        
		}
	}
}
