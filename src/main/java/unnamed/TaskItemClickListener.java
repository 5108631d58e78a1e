/*
 * Handles a tap on a task row's join area. A signed-in user tapping their own task gets a toast,
 * with separate messages for list types 1 and 2. Anyone else is sent to the event details screen
 * for type 2 or the task details screen for type 1, and any other list type does nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.EventDetailsActivity;
import com.gartenix.Quick.ui.TaskDetailsActivity;

class TaskItemClickListener implements View.OnClickListener {
    final TaskListAdapter adapter;

    private final int position;

    TaskItemClickListener(TaskListAdapter taskListAdapter, int i) {
        adapter = taskListAdapter;
        position = i;
    }

    @Override
    public void onClick(View v) {
        // A null Constants.currentUser skips the ownership check and goes straight to the details
        // screen.
        if (adapter.listType == 1 && Constants.currentUser != null && adapter.tasks.get(position).getUser().getId() == Constants.currentUser.getId()) {
            Toast.makeText(adapter.context, R.string.can_not_join_mine_t, Toast.LENGTH_SHORT).show();
        } else if (adapter.listType == 2 && Constants.currentUser != null && adapter.tasks.get(position).getUser().getId() == Constants.currentUser.getId()) {
            Toast.makeText(adapter.context, R.string.can_not_join_mine_e, Toast.LENGTH_SHORT).show();
        } else {
            if (adapter.listType == 2) {
                // The task id and flags mark the screen as opened for joining, with comment,
                // praise and evaluate all false.
                Intent intent = new Intent(adapter.context, EventDetailsActivity.class);
                intent.putExtra("TaskID", adapter.tasks.get(position).getId());
                intent.putExtra("is_join", true);
                intent.putExtra("is_comment", false);
                intent.putExtra("is_zan", false);
                intent.putExtra("is_evaluate", false);
                adapter.context.startActivity(intent);
            }
            if (adapter.listType == 1) {
                Intent intent = new Intent(adapter.context, TaskDetailsActivity.class);
                intent.putExtra("TaskID", adapter.tasks.get(position).getId());
                intent.putExtra("is_join", true);
                intent.putExtra("is_comment", false);
                intent.putExtra("is_zan", false);
                intent.putExtra("is_evaluate", false);
                adapter.context.startActivity(intent);
            }

        }
    }
}
