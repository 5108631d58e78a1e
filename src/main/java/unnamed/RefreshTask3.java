/*
 * Background task started by RefreshListener2 that resets the fragment's page to 1 and requests
 * the tasks. The reply arrives later through the fragment's callback, so onPostExecute has nothing
 * to do.
 */
package unnamed;

import android.os.AsyncTask;

class RefreshTask3 extends AsyncTask<Void, Void, Void> {
	final RefreshListener2 listener;

	RefreshTask3(RefreshListener2 listener) {
		super();
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		this.listener.fragment.page = 1;
		this.listener.fragment.requestTasks();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}
}
