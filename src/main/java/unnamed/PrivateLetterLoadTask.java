/*
 * Background task that resets the letter list to page 1 and starts its HTTP request through the
 * activity.
 */
package unnamed;

import android.os.AsyncTask;

import com.gartenix.Quick.ui.PrivateLetterListActivity;

public class PrivateLetterLoadTask extends AsyncTask {
	final PrivateLetterListActivity activity;

	public PrivateLetterLoadTask(PrivateLetterListActivity activity) {
		super();
		this.activity = activity;
	}

	protected Object doInBackground(Object... params) {
		return this.loadMessages(((Void[])params));
	}

	protected void onPostExecute(Object result) {
		this.handleResult(((Void)result));
	}
	
	/**
	 * Runs on the worker thread. The page is set to 1 before initHttpClient, so the request is
	 * made for the first page.
	 */
	protected Void loadMessages(Void... v){
		PrivateLetterListActivity.setPage(this.activity, 1);
		this.activity.initHttpClient();
		return null;
	}
	
	/**
	 * Only calls the base onPostExecute. No UI update happens here.
	 */
	protected void handleResult(Void result){
		super.onPostExecute(result);
	}

}
