/*
 * From a TaskListAdapter2 row, opens the event details activity for the tapped task.
 * "is_complaint" and "is_comment" are true, while join, content, praise and evaluate are false.
 * FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.Quick.ui.EventDetailsActivity;

class ComplaintClickListener implements View.OnClickListener {
	private final int position;
	final TaskListAdapter2 adapter;

	ComplaintClickListener(TaskListAdapter2 taskListAdapter2, int pos) {
		adapter = taskListAdapter2;
		position = pos;
	}

	@Override
	public void onClick(View paramView) {
		 Intent intent = new Intent(adapter.context,EventDetailsActivity.class); 
		 intent.putExtra("TaskID", adapter.tasks.get(position).getId()); 
		 intent.putExtra("is_join", false); 
		 intent.putExtra("is_content", false); 
		 intent.putExtra("is_complaint", true); 
		 intent.putExtra("is_comment", true); 
		 intent.putExtra("is_zan", false); 
		 intent.putExtra("is_evaluate", false); 
		 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 adapter.context.startActivity(intent);
	}
}
