/*
 * Pull-to-refresh callback that starts a new sync task for the second task manage activity on each
 * refresh.
 */
package unnamed;

import com.gartenix.Quick.ui.TaskManageActivity2;

public class TaskManage2SyncListener implements PullRefreshListView.RefreshListener {

    final TaskManageActivity2 activity;

    public TaskManage2SyncListener(TaskManageActivity2 taskManageActivity) {
        activity = taskManageActivity;
    }

    @Override
    public void onRefresh() {
        new TaskManage2SyncTask(this).execute();
    }
}
