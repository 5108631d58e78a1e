/*
 * Resets the reminder list's paging off the UI thread and reissues its request, then tells the
 * list view that refreshing is over.
 */
package unnamed;

import android.os.AsyncTask;

import com.gartenix.Quick.ui.RemindListActivity;

class RemindListClickTask extends AsyncTask<Void, Void, Void>
{
	final RemindListClickListener owner;
	
	RemindListClickTask(RemindListClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	protected Void doInBackground(Void... params)
	{
		// Both values are set before initHttpClient, so the request it starts sees page 1 with
		// clear-on-load on.
		RemindListActivity.setClearOnLoad(owner.activity, true);
		RemindListActivity.setPage4(owner.activity, 1);
		owner.activity.initHttpClient();
		return null;
	}

	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		// onPostExecute runs on the UI thread, where list view calls must be made.
		RemindListActivity.getListView(owner.activity).finishRefreshing();
	}
}
