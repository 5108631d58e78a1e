/*
 * Scroll view that reports reaching its top or bottom when a touch ends, and lets mostly
 * horizontal drags pass to its children. setOnBorderListener installs an EdgeTouchListener whose
 * ACTION_UP calls checkBorderState. Any listener set later through setOnTouchListener is wrapped
 * in ChainedTouchListener, so the edge listener still runs first.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class EdgeScrollView extends BaseScrollView {

	public EdgeScrollView(Context context) {
		super(context);
	}

	public EdgeScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EdgeScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Package-visible so the chaining listeners can call it before their own delegate; it is null
	 * when no border listener is set.
	 */
	android.view.View.OnTouchListener innerTouchListener;

	private View contentView;
	private EdgeScrollView.OnBorderListener borderListener;

	/**
	 * Looks up child 0 only while none is cached, so call this after the content child is added.
	 * While no child is cached, the bottom is never reported.
	 */
	public void setOnBorderListener(EdgeScrollView.OnBorderListener listener) {
		borderListener = listener;
		if (borderListener == null) {
			innerTouchListener = null;
			return;
		}
		if (contentView == null)
			contentView = getChildAt(0);

		innerTouchListener = new EdgeTouchListener(this);
		// Goes through super because wrapping the edge listener in a chain would make the chain
		// call it twice per event.
		super.setOnTouchListener(innerTouchListener);
	}

	@Override
	public void setOnTouchListener(android.view.View.OnTouchListener listener) {
		super.setOnTouchListener(new ChainedTouchListener(this, listener));
	}

	/**
	 * The bottom is tested first, so content no taller than the view reports bottom even at scroll
	 * 0. The top is reported only when the bottom is not reached.
	 */
	final void checkBorderState() {
		if ((contentView != null)
				&& (contentView.getMeasuredHeight() <= getScrollY()
						+ getHeight())) {
			if (borderListener != null)
				borderListener.onBottomReached();
		} else if (getScrollY() == 0) {
			if (borderListener != null)
				borderListener.onTopReached();
		}
	}

	private float totalDx;
	private float totalDy;
	private float lastY;
	private float lastX;

	/**
	 * Action 2 is ACTION_MOVE. Absolute movement is summed from ACTION_DOWN, and once horizontal
	 * travel exceeds vertical (say 30 px against 10 px) this returns false, so the child keeps the
	 * gesture.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			totalDy = 0.0F;
			totalDx = 0.0F;
			lastX = ev.getX();
			lastY = ev.getY();

			break;
		case 2:
			float currentX = ev.getX();
			float currentY = ev.getY();
			totalDx += Math.abs(currentX - lastX);
			totalDy += Math.abs(currentY - lastY);
			lastX = currentX;
			lastY = currentY;
			if (totalDx > totalDy)
				return false;
		}

		return super.onInterceptTouchEvent(ev);
	}

	public static abstract interface OnBorderListener {
		public abstract void onTopReached();

		public abstract void onBottomReached();
	}
}
