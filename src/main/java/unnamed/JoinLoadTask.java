/*
 * AsyncTask started by a pull-to-refresh. On a background thread it resets the activity's page to
 * 1 and calls loadJoins for the current task, that page and a final 0. onPostExecute adds nothing
 * beyond the base call.
 */
package unnamed;

import android.os.AsyncTask;

import com.gartenix.Quick.ui.JoinListActivity;

/**
 * 异步加载集合列表数据
 */
class JoinLoadTask extends AsyncTask<Void, Void, Void> {

	final JoinRefreshCallback owner;

	JoinLoadTask(JoinRefreshCallback joinRefreshCallback) {
		super();
		owner=joinRefreshCallback;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadInBackground(params);
	}

	protected Void loadInBackground(Void... params) {
		// The page must be reset before getPage is read in the next call, so the reload starts
		// from the first page.
		JoinListActivity.setPage(owner.activity, 1);
		JoinListActivity.loadJoins(owner.activity,
				JoinListActivity.getTaskId(owner.activity),
				JoinListActivity.getPage(owner.activity),
				0);
		return null;
	}

	@Override
	protected void onPostExecute(Void data) {
		onLoadFinished(data);
	}

	protected void onLoadFinished(Void data) {
		super.onPostExecute(data);
	}

}
