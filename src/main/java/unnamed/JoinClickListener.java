/*
 * From a TaskListAdapter2 row, opens the event details activity for the tapped task with "is_join"
 * and "is_complaint" true. Content, comment, praise and evaluate are false. The adapter switches
 * off clicks on the join area once AppUtils reports the task as joined.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.Quick.ui.EventDetailsActivity;

class JoinClickListener implements View.OnClickListener {
	private final int position;
	final TaskListAdapter2 adapter;

	JoinClickListener(TaskListAdapter2 taskListAdapter2, int pos) {
		adapter = taskListAdapter2;
		position = pos;
	}

	@Override
	public void onClick(View paramView) {
		Intent intent = new Intent(adapter.context,EventDetailsActivity.class); 
		intent.putExtra("TaskID", adapter.tasks.get(position).getId()); 
		intent.putExtra("is_join", true); 
		intent.putExtra("is_content", false); 
		intent.putExtra("is_complaint", true); 
		intent.putExtra("is_comment", false); 
		intent.putExtra("is_zan", false); 
		intent.putExtra("is_evaluate", false); 
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.context.startActivity(intent);
	}
}
