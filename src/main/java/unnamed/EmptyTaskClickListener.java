/*
 * Tapping the task list's empty view clears the bottom flag and starts a ReloadTask, which
 * requests page 1 again.
 */
package unnamed;

import android.view.View;

class EmptyTaskClickListener implements View.OnClickListener {
    final MyTaskListFragment fragment;

    EmptyTaskClickListener(MyTaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listView.setBottom(false);
        new ReloadTask(this).execute();
    }
}
