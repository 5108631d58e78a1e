/*
 * Runs a first-page reload for the task list fragment off the UI thread, reaching the fragment
 * through the click listener that created it.
 */
package unnamed;

import android.os.AsyncTask;

class EmptyViewReloadTask extends AsyncTask<Void, Void, Void> {
	final EmptyViewClickListener3 clickListener;

	EmptyViewReloadTask(EmptyViewClickListener3 clickListener) {
		super();
		this.clickListener = clickListener;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		// Page must be reset before the request, because requestTasks reads page to build the
		// query.
		this.clickListener.fragment.page = 1;
		clickListener.fragment.requestTasks();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}
}
