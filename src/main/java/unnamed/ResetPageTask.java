/*
 * Run by the complaint list's empty-view listener. It resets page to 1 and requests that page in
 * the background, so the reply replaces the list.
 */
package unnamed;

import android.os.AsyncTask;

class ResetPageTask extends AsyncTask<Void, Void, Void> {
    final EmptyViewClickListener2 clickListener;

    ResetPageTask(EmptyViewClickListener2 clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 后台更新异步任务
     *
     * @param params
     *            无条件
     */
    @Override
    protected Void doInBackground(Void... params) {
        // Order matters: handleResponse and ComplaintCallback both read page to pick the refresh
        // header over the load-more footer.
        clickListener.fragment.page = 1;
        clickListener.fragment.loadTasks(clickListener.fragment.page);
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
