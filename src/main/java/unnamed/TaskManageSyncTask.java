/*
 * Background reload for the task manage activity. It resets the page to 1 and loads the join list
 * for the task on that page, off the main thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.gartenix.Quick.ui.TaskManageActivity;

class TaskManageSyncTask extends AsyncTask<Void, Void, Void> {

    TaskManageSyncTask(TaskManageSyncListener taskManageSyncListener) {
        listener = taskManageSyncListener;
    }

    final TaskManageSyncListener listener;

    @Override
    protected Void doInBackground(Void... params) {
        return syncInBackground(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        finishSync(aVoid);
    }

    protected Void syncInBackground(Void[] params) {

        TaskManageActivity.setPage(listener.activity, 1);
        TaskManageActivity.loadJoinList(listener.activity, TaskManageActivity.getTaskId(listener.activity), TaskManageActivity.getPage(listener.activity));

        return null;
    }

    protected void finishSync(Void aVoid) {
        // Post-execute only calls the base class, so no UI step follows the reload here.
        super.onPostExecute(aVoid);
    }
}
