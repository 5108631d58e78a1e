/*
 * Opens the event details screen for the clicked task with is_join true and the comment, praise
 * and evaluate flags false. Unlike the comment listener, it starts the screen without checking for
 * a signed-in user.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.Quick.ui.EventDetailsActivity;

class JoinDetailsClickListener implements View.OnClickListener {
    private final int position;
    final TaskListAdapter4 adapter;

    JoinDetailsClickListener(TaskListAdapter4 taskListAdapter4, int position) {
        this.adapter = taskListAdapter4;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.context, EventDetailsActivity.class);
        intent.putExtra("TaskID", this.adapter.tasks.get(this.position).getId());
        intent.putExtra("is_join", true);
        intent.putExtra("is_comment", false);
        intent.putExtra("is_zan", false);
        intent.putExtra("is_evaluate", false);
        this.adapter.context.startActivity(intent);
    }
}
