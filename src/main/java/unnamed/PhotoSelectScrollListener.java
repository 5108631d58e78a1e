package unnamed;

import android.widget.AbsListView;

/**
 * Pauses image loading during scrolls and flings.
 */
class PhotoSelectScrollListener implements AbsListView.OnScrollListener {
	final PhotoSelectFragment fragment;

	PhotoSelectScrollListener(PhotoSelectFragment photoSelectFragment) {
		this.fragment = photoSelectFragment;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// State 0 is the idle scroll state; loading resumes only then.
		if (scrollState == 0) {
			ImageLoadControl.resume();
			return;
		}
		ImageLoadControl.pause();
	}
}
