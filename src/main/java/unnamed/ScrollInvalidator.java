/*
 * Self-rescheduling Runnable that keeps repainting the area around the view DTScrollView tracks.
 * When a tracked view exists, each run invalidates from the helper-computed left, top and right
 * down to scrollY plus the view's height plus the extra height. It then reposts itself whether or
 * not anything was invalidated, so it keeps running until it is removed from the view's queue.
 */
package unnamed;

import com.gartenix.Quick.widgets.DTScrollView;

public class ScrollInvalidator implements Runnable {

	final DTScrollView scrollView;

	public ScrollInvalidator(DTScrollView scrollView) {
		this.scrollView = scrollView;
	}

	
	@Override
	public void run() {
		int invalideLeft;
		int invalideTop;
		int invalideRight;
		int invalideBottom;
		if (DTScrollView.getTrackedView(scrollView) != null) {
			invalideLeft = DTScrollView.getInvalidateLeft(scrollView, DTScrollView.getTrackedView(scrollView));
			invalideTop = DTScrollView.getInvalidateTop(scrollView, DTScrollView.getTrackedView(scrollView));
			invalideRight = DTScrollView.getInvalidateRight(scrollView, DTScrollView.getTrackedView(scrollView));
			invalideBottom = (int) (scrollView.getScrollY() + (DTScrollView.getTrackedView(scrollView).getHeight() + DTScrollView
					.getExtraHeight(scrollView)));
			scrollView.invalidate(invalideLeft, invalideTop, invalideRight,
					invalideBottom);
		}
		// 每 16ms 重新调度一次, 持续刷新
		scrollView.postDelayed(this, 16L);
	}
}
