package unnamed;

import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;

/**
 * Passes the list's load-more gesture to the fragment by starting a new LoadMoreTask, which
 * decides whether another page is fetched.
 */
class LoadMoreListener implements PullRefreshAndLoadMoreListView.PullRefreshLoadMoreListener {

	final RecordListFragment fragment;

	LoadMoreListener(RecordListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		fragment.new LoadMoreTask().execute();
	}
}
