/*
 * Opens a task's detail screen with "is_content" true, for a TaskListAdapter row. listType 2 picks
 * the event details activity and listType 1 the task details activity; any other value starts
 * nothing. Join, comment, praise and evaluate are all sent as false.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.Quick.ui.EventDetailsActivity;
import com.gartenix.Quick.ui.TaskDetailsActivity;

class ContentClickListener implements View.OnClickListener {
	private final int position;
	final TaskListAdapter adapter;

	ContentClickListener(TaskListAdapter taskListAdapter, int pos) {
		adapter = taskListAdapter;
		position = pos;
	}

	@Override
	public void onClick(View paramView) {
		/* activity start EventDetailsActivity */
		if (adapter.listType == 2) {
			 Intent intent = new Intent(adapter.context,EventDetailsActivity.class); 
			 intent.putExtra("TaskID", adapter.tasks.get(position).getId()); 
			 intent.putExtra("is_content", true);
			 intent.putExtra("is_join", false);
			 intent.putExtra("is_comment", false);
			 intent.putExtra("is_zan", false);
			 intent.putExtra("is_evaluate", false);
			 adapter.context.startActivity(intent);        
		}
		
		/* activity start TaskDetailsActivity */
		if (adapter.listType == 1 ) {
			 Intent intent = new Intent(adapter.context,TaskDetailsActivity.class); 
			 intent.putExtra("TaskID", adapter.tasks.get(position).getId()); 
			 intent.putExtra("is_content", true);
			 intent.putExtra("is_join", false);
			 intent.putExtra("is_comment", false);
			 intent.putExtra("is_zan", false);
			 intent.putExtra("is_evaluate", false);
			 adapter.context.startActivity(intent);        
		}
	}
}
