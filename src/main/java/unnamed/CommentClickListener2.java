/*
 * Opens the event details screen for one task row in comment mode, or the login screen when no
 * user is signed in. The adapter supplies both the context used to start activities and the task
 * list, which is read when the click happens.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.Quick.ui.EventDetailsActivity;
import com.gartenix.Quick.ui.LoginActivity;

class CommentClickListener2 implements View.OnClickListener {
    private final int position;
    final TaskListAdapter4 adapter;

    CommentClickListener2(TaskListAdapter4 taskListAdapter4, int position) {
        this.adapter = taskListAdapter4;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // not login
        if (Constants.currentUser == null) {
            Intent intent = new Intent(this.adapter.context, LoginActivity.class);
            this.adapter.context.startActivity(intent);
        } else {
            Intent intent = new Intent(this.adapter.context, EventDetailsActivity.class);
            // The position is fixed at construction, so the id comes from whichever task sits at
            // that index in the adapter's list at click time.
            intent.putExtra("TaskID", this.adapter.tasks.get(this.position).getId());
            intent.putExtra("is_join", false);
            intent.putExtra("is_comment", true);
            intent.putExtra("is_zan", false);
            intent.putExtra("is_evaluate", false);
            this.adapter.context.startActivity(intent);
        }

    }
}
