/*
 * Background part of the task list's pull-to-refresh. It resets page to 1 and sends the request,
 * then on the main thread asks the adapter to redraw its rows.
 */
package unnamed;

import android.os.AsyncTask;

class TaskRefreshTask extends AsyncTask<Void, Void, Void> {
    final TaskRefreshListener listener;

    TaskRefreshTask(TaskRefreshListener refreshListener) {
        listener = refreshListener;
    }

    /**
     * 后台更新异步任务
     * 
     * @param params
     *            无条件
     */
    @Override
    protected Void doInBackground(Void... params) {
        // With page at 1, handleResponse clears old rows and closes the refresh header instead of
        // the footer.
        listener.fragment.page = 1;
        listener.fragment.loadTasks(listener.fragment.status);
        return null;
    }

    /**
     * 完成后台操作
     */
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        listener.fragment.adapter.notifyDataSetChanged();
    }

}
