package com.gartenix.Quick.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

//不滚动的ListView
public class ScrollDisabledListView extends ListView {
	
	private int pressedPosition;

	public ScrollDisabledListView(Context context) {
		super(context);
	}

	public ScrollDisabledListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollDisabledListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		boolean result = true;

		// getActionMasked already strips the pointer index, so the extra mask changes nothing.
		switch (event.getActionMasked() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				pressedPosition = pointToPosition((int) event.getX(), (int) event.getY());
				result = super.dispatchTouchEvent(event);
				break;
			// Move events are swallowed without reaching the list, which is what stops scrolling.
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// When the finger lifts or cancels over a different row than the one pressed, the
				// list receives a cancel instead and the pressed state is cleared, so no click fires for that row.
				if (pointToPosition((int) event.getX(), (int) event.getY()) != pressedPosition) {
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
					setPressed(false);
					invalidate();
					return result;
				} else {
					// Falls through to default, so a matching up or cancel event is dispatched
					// twice.
					super.dispatchTouchEvent(event);
				}
			default:
				result = super.dispatchTouchEvent(event);
				break;
		}

		return result;
	}
}
