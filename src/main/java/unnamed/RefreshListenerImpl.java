package unnamed;

import com.gartenix.Quick.ui.AppraiseListActivity;

/**
 * Pull-down on the reminder list: reload page 1.
 */
public class RefreshListenerImpl implements PullRefreshListView.RefreshListener {
	final AppraiseListActivity activity;

	public RefreshListenerImpl(AppraiseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		AppraiseListActivity.getListView(activity).setBottom(false);
		AppraiseListActivity.setPage2(activity, 1);
		activity.initHttpClient();
	}
}
