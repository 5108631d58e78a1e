/*
 * Click handler that starts a new load-more task on the fragment, with no arguments, on each
 * click.
 */
package unnamed;

import android.view.View;

import com.gartenix.Quick.ui.TaskFragment;

public class TaskLoadClickListener implements View.OnClickListener {

    final TaskFragment fragment;

    public TaskLoadClickListener(TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.new LoadMoreTask().execute(new Void[0]);
    }

}
