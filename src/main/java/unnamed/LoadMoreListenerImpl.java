package unnamed;

import com.gartenix.Quick.ui.AppraiseListActivity;
import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;

/**
 * Each load-more starts the reminder list's LoadMoreTask.
 */
public class LoadMoreListenerImpl implements PullRefreshAndLoadMoreListView.PullRefreshLoadMoreListener {
	final AppraiseListActivity activity;

	public LoadMoreListenerImpl(AppraiseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		AppraiseListActivity.loadMore(activity);
	}
}
