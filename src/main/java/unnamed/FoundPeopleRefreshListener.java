/*
 * A pull-down on the people list calls startRefresh, which reloads from page 1 via
 * FoundPeopleReloadTask.
 */
package unnamed;

import com.gartenix.Quick.widgets.PullToRefreshView;

class FoundPeopleRefreshListener implements
		PullToRefreshView.OnHeaderRefreshListener {
	final FoundPeopleFragment fragment;

	FoundPeopleRefreshListener(FoundPeopleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		fragment.startRefresh();
	}
}
