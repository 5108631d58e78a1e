package unnamed;

import android.os.AsyncTask;

/**
 * Asynchronous task that reloads the first page of the task list
 */
class RefreshTask4 extends AsyncTask<Void, Void, Void> {
	final RefreshTaskListener listener;

	RefreshTask4(RefreshTaskListener refreshTaskListener) {
		this.listener = refreshTaskListener;
	}

	@Override
	protected Void doInBackground(Void... params) {

		//set the firstPageLoad to true
		listener.fragment.firstPageLoad = true;
		// The reset happens on a worker thread, so the page number is shared across threads
		// without synchronisation.
		listener.fragment.page = 1;//reset the page number
		
		//reload current page
		MyTaskListFragment3.loadTasks(listener.fragment, listener.fragment.page);
		return null;
	}

	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		//retrieved data
		listener.fragment.listView.finishRefreshing();
	}
}
