/*
 * Pauses the shared image loader while the grid scrolls and resumes it when scrolling stops.
 */
package unnamed;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

class PhotoSelectScrollListener implements AbsListView.OnScrollListener {
	final PhotoSelectFragment fragment;

	PhotoSelectScrollListener(PhotoSelectFragment photoSelectFragment) {
		this.fragment = photoSelectFragment;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A state of 0 is AbsListView.SCROLL_STATE_IDLE. Both touch scrolling and flinging pause
		// loading.
		if (scrollState == 0) {
			ImageLoader.getInstance().resume();
			return;
		}
		ImageLoader.getInstance().pause();
	}
}
