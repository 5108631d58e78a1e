/*
 * Click handler that starts a new refresh task on each click, reloading the task fragment from
 * page 1.
 */
package unnamed;

import android.view.View;

import com.gartenix.Quick.ui.TaskFragment;

public class TaskRefreshClickListener implements View.OnClickListener {

    final TaskFragment fragment;

    public TaskRefreshClickListener(TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        new RefreshTask(this).execute();
    }
}
