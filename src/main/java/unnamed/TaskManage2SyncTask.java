/*
 * Background reload for the second task manage activity. It resets the page to 1, clears the
 * selected positions and selected users, then loads the joins for the task's first page off the
 * main thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.gartenix.Quick.ui.TaskManageActivity2;

class TaskManage2SyncTask extends AsyncTask<Void, Void, Void> {

    TaskManage2SyncTask(TaskManage2SyncListener taskManageSyncListener) {
        listener = taskManageSyncListener;
    }

    final TaskManage2SyncListener listener;

    @Override
    protected Void doInBackground(Void... params) {
        return syncInBackground(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        finishSync(aVoid);
    }

    protected Void syncInBackground(Void[] params) {

        TaskManageActivity2.setPage(listener.activity, 1);
        // Both selection lists are emptied before the load, so no earlier selection remains for
        // the reloaded rows.
        TaskManageActivity2.getSelectedPositions(listener.activity).clear(); //deselect the records
        TaskManageActivity2.getSelectedUsers(listener.activity).clear(); //deselect the users

        TaskManageActivity2.loadJoins(listener.activity, TaskManageActivity2.getTaskId(listener.activity), TaskManageActivity2.getPage(listener.activity));

        return null;
    }

    protected void finishSync(Void aVoid) {
        // Post-execute only calls the base class, so no UI step follows the reload here.
        super.onPostExecute(aVoid);
    }
}
