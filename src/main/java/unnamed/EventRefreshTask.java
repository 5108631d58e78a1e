/*
 * Reloads the EventFragment from its first page on a background thread. doInBackground resets the
 * fragment's page to 1 and calls loadPage with it, and onPostExecute only delegates to the default
 * AsyncTask behaviour.
 */
package unnamed;

import android.os.AsyncTask;

import com.gartenix.Quick.ui.EventFragment;

class EventRefreshTask extends AsyncTask<Void, Integer, Void> {
    final EventRefreshListener listener;

    EventRefreshTask(EventRefreshListener evetrefreshlistener) {
        super();
        this.listener = evetrefreshlistener;
    }

    /**
     * Reaches the fragment through the listener that started the task.
     */
    protected Void reloadEvents(Void... params) {
        EventFragment.setPage(this.listener.fragment, 1);
        EventFragment.loadPage(this.listener.fragment, EventFragment.getPage(this.listener.fragment));
        return null;
    }

    protected void finishRefresh(Void result) {
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return reloadEvents(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishRefresh(result);
    }
}
