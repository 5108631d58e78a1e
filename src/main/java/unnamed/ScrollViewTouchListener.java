/*
 * Public counterpart of EdgeTouchListener: on ACTION_UP (action 1) it asks the scroll view to
 * check its top and bottom, and it always returns false.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;


public class ScrollViewTouchListener implements
		android.view.View.OnTouchListener {

	final EdgeScrollView scrollView;

	public ScrollViewTouchListener(EdgeScrollView scrollView) {
		this.scrollView = scrollView;
	}

	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case 1:
			scrollView.checkBorderState();
			break;
		}
		return false;
	}
}
