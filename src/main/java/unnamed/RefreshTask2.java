/*
 * Background refresh for the complaint list. It resets the shared page to 1 and requests that
 * page, so the reply replaces the list and closes the refresh header.
 */
package unnamed;

import android.os.AsyncTask;

class RefreshTask2 extends AsyncTask<Void, Void, Void> {
    final MyComplaintRefreshListener listener;

    RefreshTask2(MyComplaintRefreshListener refreshListener) {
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
        // Must run before loadTasks, because handleResponse reads page to choose between clearing
        // and appending.
        listener.fragment.page = 1;
        listener.fragment.loadTasks(listener.fragment.page);
        return null;
    }

    /**
     * 完成后台操作
     */
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }

}
