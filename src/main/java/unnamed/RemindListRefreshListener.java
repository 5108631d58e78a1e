/*
 * Pull-to-refresh hook that clears the list's bottom flag, then starts a fetch task that resets to
 * page 1 and reissues the request.
 */
package unnamed;

import com.gartenix.Quick.ui.RemindListActivity;

/**
 * 提醒列表的下拉刷新事件处理
 *
 */
public class RemindListRefreshListener implements PullRefreshListView.RefreshListener {

	final RemindListActivity activity;
	
	public RemindListRefreshListener(RemindListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		RemindListActivity.getListView(activity).setBottom(false);
		new RemindListFetchTask(this).execute();
	}

}
