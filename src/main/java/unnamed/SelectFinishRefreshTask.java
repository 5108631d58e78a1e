/*
 * Waits one second off the main thread. Then, on the main thread, it sets the activity's page back
 * to 1 and reloads the joins of its task from that page.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.gartenix.Quick.ui.SelectFinishActivity;

class SelectFinishRefreshTask extends AsyncTask<Void, Void, Void> {
	
	final SelectFinishRefreshListener listener;
	
	SelectFinishRefreshTask(SelectFinishRefreshListener selectFinishRefreshListener) {
		this.listener = selectFinishRefreshListener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// wait a second before reloading
		SystemClock.sleep(1000);
		return null;
	}

	// reload the first page
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		//refresh
		SelectFinishActivity.setPage(listener.activity, 1);
		// The page is set first so loadJoinsFrom reads 1 instead of the last page loaded.
		SelectFinishActivity.loadJoinsFrom(listener.activity, SelectFinishActivity.getTaskId(listener.activity), SelectFinishActivity.getPage(listener.activity));
	}
}
