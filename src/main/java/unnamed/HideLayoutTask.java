/*
 * Hides the fragment's empty-state layout; hideEmptyLayout posts it with runOnUiThread because
 * views must change on the UI thread.
 */
package unnamed;

import android.view.View;

class HideLayoutTask implements Runnable {

	HideLayoutTask(RecordListFragment fragment) {
		this.fragment = fragment;
	}

	final RecordListFragment fragment;

	@Override
	public void run() {
		fragment.emptyLayout.setVisibility(View.GONE);
	}
}
