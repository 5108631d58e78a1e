/*
 * Opens the participant list for the clicked task and passes task fields chosen by the task's
 * status. Statuses 1 to 3 send the join status and status 4 sends the evaluation status. Any other
 * status starts nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.Quick.ui.JoinListActivity;

class JoinListClickListener implements View.OnClickListener {
    final TaskListAdapter4 adapter;
    private final int position;

    JoinListClickListener(TaskListAdapter4 taskListAdapter4, int position) {
        this.adapter = taskListAdapter4;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.context, JoinListActivity.class);
        // Status is read at click time from the task at the stored position, so the extras reflect
        // the task's current state rather than its state when the row was bound.
        switch (this.adapter.tasks.get(this.position).getStatus()) {
            case 1:
            case 2:
            case 3:
                intent.putExtra("IS_TASK", true);
                intent.putExtra("TaskID", this.adapter.tasks.get(this.position).getId());
                intent.putExtra("statSelected", this.adapter.tasks.get(this.position).getStatSelected());
                intent.putExtra("joinStatus", this.adapter.tasks.get(this.position).getJoinStatus());
                intent.putExtra("Reward", this.adapter.tasks.get(this.position).getReward());
                intent.putExtra("status", this.adapter.tasks.get(this.position).getStatus());
                this.adapter.context.startActivity(intent);
                break;
            // Status 4 sends EvaluateStatus in place of joinStatus, and the remaining extras match
            // the case above.
            case 4:
                intent.putExtra("IS_TASK", true);
                intent.putExtra("TaskID", this.adapter.tasks.get(this.position).getId());
                intent.putExtra("statSelected", this.adapter.tasks.get(this.position).getStatSelected());
                intent.putExtra("Reward", this.adapter.tasks.get(this.position).getReward());
                intent.putExtra("status", this.adapter.tasks.get(this.position).getStatus());
                intent.putExtra("EvaluateStatus", this.adapter.tasks.get(this.position).getEvaluateStatus());
                this.adapter.context.startActivity(intent);
                break;
        }
    }
}
