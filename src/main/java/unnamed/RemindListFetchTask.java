/*
 * Same reload as the click-driven task, but owned by the pull-to-refresh listener: paging resets,
 * the request is reissued, and the refresh indicator stops afterwards.
 */
package unnamed;

import android.os.AsyncTask;

import com.gartenix.Quick.ui.RemindListActivity;

class RemindListFetchTask extends AsyncTask<Void, Void, Void>
{
	final RemindListRefreshListener owner;
	
	RemindListFetchTask(RemindListRefreshListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	protected Void doInBackground(Void... params)
	{
		// The order matters: page and clear-on-load must be in place before initHttpClient sends
		// the request.
		RemindListActivity.setClearOnLoad(owner.activity, true);
		RemindListActivity.setPage4(owner.activity, 1);
		owner.activity.initHttpClient();
		return null;
	}

	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		RemindListActivity.getListView(owner.activity).finishRefreshing();
	}
}
