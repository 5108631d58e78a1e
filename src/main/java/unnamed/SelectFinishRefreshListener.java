/*
 * Pull-to-refresh hook of the finish-selection screen; each pull starts a new
 * SelectFinishRefreshTask, which waits and then reloads page one.
 */
package unnamed;

import com.gartenix.Quick.ui.SelectFinishActivity;

public class SelectFinishRefreshListener implements PullRefreshListView.RefreshListener{
	
	final SelectFinishActivity activity;

	public SelectFinishRefreshListener(SelectFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		new SelectFinishRefreshTask(this).execute();
	}

	
}
