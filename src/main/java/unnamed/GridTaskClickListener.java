/*
 * Opens the home page of the user who owns the task at the captured position, putting the id in a
 * Bundle under "id" that is passed as the "INTENT_BUNDLE" extra.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.Quick.ui.UserHomePageActivity;
import com.gartenix.aafoundation.model.User;

class GridTaskClickListener implements View.OnClickListener {
    private final int position;
    final TaskListAdapter2 adapter;

    GridTaskClickListener(TaskListAdapter2 taskListAdapter2, int position) {
        this.adapter = taskListAdapter2;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The task is read from adapter.tasks at click time, so the position must still be a valid
        // index into the current list. A missing user, or an id of zero or below, does nothing.
        User user = adapter.tasks.get(this.position).getUser();
        if (user != null && user.getId() > 0) {
            Intent intent = new Intent(adapter.context, UserHomePageActivity.class);
            long id = user.getId();
            Bundle bundle = new Bundle();
            bundle.putLong("id", id);
            intent.putExtra("INTENT_BUNDLE", bundle);
            // startActivity needs FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(intent);
        }
    }
}
