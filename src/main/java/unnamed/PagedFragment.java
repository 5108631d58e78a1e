package unnamed;

import android.support.v4.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A fragment that loads its list page by page under a pull-to-refresh view; PageHandler ends its refreshes and loads.
 */
abstract class PagedFragment extends Fragment {
	boolean refreshing;
	PullToRefreshBase<?> refreshView;

	void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		if (!refreshing && refreshView != null)
			refreshView.onRefreshComplete();
	}

	/** Ends the page load in progress. */
	abstract void stopLoading();
}
