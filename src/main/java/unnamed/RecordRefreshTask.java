package unnamed;

import android.os.AsyncTask;

/**
 * Restarts paging at page 1 off the main thread and stops the refresh indicator when done.
 */
class RecordRefreshTask extends AsyncTask<Void, Void, Void> {

	RecordRefreshTask(RefreshListener listener) {
		this.listener = listener;
	}

	final RefreshListener listener;

	@Override
	protected Void doInBackground(Void... arg0) {
		listener.fragment.page = 1;
		listener.fragment.loadRecords(listener.fragment.page);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		listener.fragment.listView.finishRefreshing();
	}

}
