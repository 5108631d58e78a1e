/*
 * Requests another page only while total exceeds page × pageSize. With total 45, page 2 and size
 * 20, 45 > 40, so page 3 loads; at total 40 the footer simply closes.
 */
package unnamed;

import com.gartenix.Quick.widgets.PullToRefreshView;

class FoundPeopleLoadMoreListener implements
		PullToRefreshView.OnFooterRefreshListener {
	final FoundPeopleFragment fragment;

	FoundPeopleLoadMoreListener(FoundPeopleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (fragment.total > (fragment.page*fragment.pageSize)) {
			fragment.new LoadMoreTask().execute();
		} else {
			fragment.refreshView.onFooterRefreshComplete();
		}
	}
}
