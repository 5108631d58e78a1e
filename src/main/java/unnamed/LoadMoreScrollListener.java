/*
 * Scroll listener for LoadMoreListView2 that forwards each callback to the view's external
 * listener and keeps the view's scroll state. It starts a load when a scroll that is not idle
 * reaches the last row.
 */
package unnamed;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	final LoadMoreListView2 loadMoreView;

	LoadMoreScrollListener(LoadMoreListView2 loadMoreView) {
		this.loadMoreView = loadMoreView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		loadMoreView.scrollState = scrollState;
		if (loadMoreView.scrollListener != null) {
			loadMoreView.scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totlaItemCount) {
		if (loadMoreView.scrollListener != null) {
			loadMoreView.scrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totlaItemCount);
		}
		if (visibleItemCount == totlaItemCount) {
			/**没有更多数据，隐藏底部*/
			loadMoreView.hideFooter();
			return;
		}
		if (!loadMoreView.bottom && !loadMoreView.loading) {
			// For example, first 10, visible 5 and total 15 give 15 >= 15. The idle check skips
			// onScroll calls that come while no drag or fling is under way.
			if (firstVisibleItem + visibleItemCount >= totlaItemCount) {
				if (loadMoreView.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					/**底部显示*/
					loadMoreView.showFooter();
					loadMoreView.loading = true;
					if (loadMoreView.loadMoreListener != null) {
						loadMoreView.loadMoreListener.onLoadMore();
					}
				}
			}
		}
	}
}
