/*
 * Any message, whatever its what value, resets the task list to page 1 and sends a fresh request
 * with the current filters.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ReloadHandler extends Handler {
    final MyTaskListFragment fragment;

    ReloadHandler(MyTaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.page = 1;
        fragment.loadTasks(1);
    }
}
