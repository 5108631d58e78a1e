/*
 * Pull-to-refresh callback that starts a new sync task for the task manage activity on each
 * refresh.
 */
package unnamed;

import com.gartenix.Quick.ui.TaskManageActivity;

public class TaskManageSyncListener implements PullRefreshListView.RefreshListener {

    final TaskManageActivity activity;

    public TaskManageSyncListener(TaskManageActivity taskManageActivity) {
        activity = taskManageActivity;
    }

    @Override
    public void onRefresh() {

        new TaskManageSyncTask(this).execute();
    }
}
