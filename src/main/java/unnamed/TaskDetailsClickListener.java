/*
 * Opens the event details screen for the task at the captured position, passing its id as "TaskID"
 * along with fixed boolean extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.Quick.ui.EventDetailsActivity;

class TaskDetailsClickListener implements View.OnClickListener {
    final TaskListAdapter2 adapter;
    private final int position;

    TaskDetailsClickListener(TaskListAdapter2 taskListAdapter2, int position) {
        this.adapter = taskListAdapter2;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // No FLAG_ACTIVITY_NEW_TASK is set, so adapter.context is expected to be an Activity. The
        // position is read against adapter.tasks at click time.
        Intent intent = new Intent(adapter.context, EventDetailsActivity.class);
        intent.putExtra("TaskID", adapter.tasks.get(this.position).getId());
        intent.putExtra("is_join", false);
        intent.putExtra("is_content", true);
        intent.putExtra("is_complaint", true);
        intent.putExtra("is_comment", false);
        intent.putExtra("is_zan", false);
        intent.putExtra("is_evaluate", false);
        adapter.context.startActivity(intent);
    }
}
