/*
 * Relays every scroll callback to the owner's external listener when one is set, then records in
 * the owner's atTop flag whether row index 0 is showing.
 */
package unnamed;

import android.widget.AbsListView;

class BaseScrollListener implements
		android.widget.AbsListView.OnScrollListener {
	final PullRefreshListView owner;

	BaseScrollListener(PullRefreshListView owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (owner.externalScrollListener != null) {
			owner.externalScrollListener.onScrollStateChanged(view,
					scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (owner.externalScrollListener != null) {
			owner.externalScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
		// Row 0 counts as the top even while it is only partly on screen.
		if (firstVisibleItem == 0) {
			owner.atTop = true;
		} else {
			owner.atTop = false;
		}
	}
}
