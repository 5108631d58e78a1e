/*
 * Background task that reloads the task fragment from its first page: it resets the fragment's
 * page to 1 and loads tasks for that page off the main thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.gartenix.Quick.ui.TaskFragment;

class RefreshTask extends AsyncTask<Void, Void, Void> {

    RefreshTask(TaskRefreshClickListener taskRefreshClickListener) {
        listener = taskRefreshClickListener;
    }

    final TaskRefreshClickListener listener;

    @Override
    protected Void doInBackground(Void... params) {
        return refreshInBackground(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        finishRefresh(aVoid);
    }

    protected Void refreshInBackground(Void[] params) {

        TaskFragment.setPage(listener.fragment, 1);
        TaskFragment.loadTasksFor(listener.fragment, TaskFragment.getPage(listener.fragment));

        return null;
    }

    protected void finishRefresh(Void aVoid) {
        // Post-execute only calls the base class, so no UI step follows the reload here.
        super.onPostExecute(aVoid);
    }
}
