/*
 * Public touch listener with the same behaviour as ChainedTouchListener. The scroll view's edge
 * listener, if set, sees each event first and its result is dropped; the delegate's result decides
 * whether the event is consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;


public class ScrollViewTouchDispatcher implements
		android.view.View.OnTouchListener {
	final EdgeScrollView scrollView;
	private final android.view.View.OnTouchListener delegate;

	public ScrollViewTouchDispatcher(EdgeScrollView scrollView, View.OnTouchListener delegate) {
		this.scrollView = scrollView;
		this.delegate = delegate;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (scrollView.innerTouchListener != null)
			scrollView.innerTouchListener.onTouch(v, event);
		return delegate.onTouch(v, event);
	}
	
}
