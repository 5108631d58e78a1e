/*
 * Draws a column of 27 index labels, "#" then A to Z, and maps each touch position to one of them.
 * onTouchEvent updates chosen, which onDraw highlights, and reports a label to the listener only
 * when it changes. Lifting or cancelling clears the choice and hides the bound TextView.
 */
package com.gartenix.Quick.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A column of index letters. Touching or dragging over a letter reports it to the listener and
 * shows it in the bound TextView until the finger lifts.
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private final Paint paint = new Paint();
	/**
	 * Index of the highlighted label, or -1 for none.
	 */
	private int chosen = -1;
	private TextView textView;
	private OnTouchingLetterChangedListener listener;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each label gets an equal slice: a height of 540 gives 20 px, a text size of 14, and
		// label i's baseline at 20·(i+1) − 4.
		float itemHeight = (float) getHeight() / LETTERS.length;
		paint.setAntiAlias(true);
		paint.setTextSize(itemHeight * 0.7f);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? Color.WHITE : Color.GRAY);
			float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
			canvas.drawText(LETTERS[i], x, itemHeight * (i + 1) - itemHeight * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Slice index under the finger, e.g. y 100 of height 540 gives 5, which is "E". A zero
		// height gives -1, so nothing is chosen.
		int index = getHeight() == 0 ? -1 : (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			chosen = -1;
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
		} else if (index >= 0 && index < LETTERS.length && index != chosen) {
			chosen = index;
			if (listener != null) {
				listener.onLetterChanged(LETTERS[index]);
			}
			if (textView != null) {
				textView.setText(LETTERS[index]);
				textView.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// Always true, so drag events keep arriving after the down.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		public void onLetterChanged(String letter);
	}
}
