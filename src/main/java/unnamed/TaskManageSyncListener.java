package unnamed;

import com.gartenix.Quick.ui.TaskManageActivity;

/**
 * Pull-to-refresh listener that reloads the join list from its first page.
 */
public class TaskManageSyncListener implements RefreshLayout.RefreshListener {

    final TaskManageActivity activity;

    public TaskManageSyncListener(TaskManageActivity taskManageActivity) {
        activity = taskManageActivity;
    }

    @Override
    public void onSyncRequested() {

        new TaskManageSyncTask(this).execute();
    }
}
