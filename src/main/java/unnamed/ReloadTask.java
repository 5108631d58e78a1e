/*
 * Run by EmptyTaskClickListener. It resets the task list to page 1 and requests it in the
 * background, then asks the adapter to redraw on the main thread.
 */
package unnamed;

import android.os.AsyncTask;

class ReloadTask extends AsyncTask<Void, Void, Void> {
    final EmptyTaskClickListener listener;

    ReloadTask(EmptyTaskClickListener emptyTaskClickListener) {
        listener = emptyTaskClickListener;
    }

    /**
     * 后台更新异步任务
     * 
     * @param params
     *            无条件
     */
    @Override
    protected Void doInBackground(Void... params) {
        // Set before loading so the reply clears old rows and closes the refresh header rather
        // than the footer.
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
