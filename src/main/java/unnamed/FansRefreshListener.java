package unnamed;

import com.gartenix.Quick.ui.FansActivity;

/**
 * A pull-to-refresh on the fans list reloads it from the first page.
 */
public class FansRefreshListener implements PullRefreshListView.RefreshListener {
	final FansActivity activity;

	public FansRefreshListener(FansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// The list's bottom state is cleared before the first page is loaded again.
		FansActivity.getListView(activity).setBottom(false);
		FansActivity.reloadList(activity);
	}
}
