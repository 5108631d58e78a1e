/*
 * Stores the pager position as currentPage plus a fractional positionOffset and draws one
 * page-wide rectangle at that spot. Scrolling updates both values, cancels any pending fade and
 * restores full opacity. When the pager goes idle, a fade task is scheduled after FADE_DELAY ms.
 * The same fadeRunnable instance is posted and removed, so a new scroll can cancel a scheduled
 * fade. Static accessors expose the paint, fade step and runnable to helper classes given this
 * view.
 */
package com.gartenix.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import unnamed.FadeRunnable;
import unnamed.FadeStartRunnable;
import unnamed.PageIndicator;
import unnamed.UnderlinePageIndicatorSavedStateCreator;

/**
 * A line under the current page of the bound ViewPager, one page wide, following the pages as
 * they scroll; once the pager rests, the line fades out.
 */
public class UnderlinePageIndicator extends View implements PageIndicator {

	private static final int FADE_DELAY = 300;
	private static final int FADE_LENGTH = 400;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final boolean fadeEnabled = true;
	/**
	 * Integer arithmetic: 400 / 30 = 13 and 255 / 13 = 19, so the step is 19.
	 */
	private final int fadeStep = 0xFF / (FADE_LENGTH / 30);
	private final Runnable fadeRunnable = new FadeRunnable(this);
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;
	private float positionOffset;

	public UnderlinePageIndicator(Context context) {
		this(context, null);
	}

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF33B5E5);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Returning early on zero pages keeps the width division below from dividing by zero.
		if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0) {
			return;
		}
		float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) viewPager.getAdapter().getCount();
		// With 400 px of content, 4 pages, currentPage 1 and offset 0.5, pageWidth is 100 and the
		// bar spans 150 to 250.
		float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
		canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
	}

	@Override
	public void setViewPager(ViewPager viewPager) {
		if (this.viewPager == viewPager) {
			return;
		}
		if (viewPager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		this.viewPager = viewPager;
		viewPager.setOnPageChangeListener(this);
		invalidate();
		// Posted rather than run directly, so it runs on the UI thread after the current message
		// finishes.
		post(new FadeStartRunnable(this));
	}

	@Override
	public void bindViewPager(ViewPager viewPager, int position) {
		setViewPager(viewPager);
		setCurrentItem(position);
	}

	@Override
	public void setCurrentItem(int item) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		viewPager.setCurrentItem(item);
		// positionOffset is left as is; a later scroll or selection event resets it.
		currentPage = item;
		invalidate();
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPage = position;
		this.positionOffset = positionOffset;
		if (fadeEnabled) {
			removeCallbacks(fadeRunnable);
			// Alpha is reset before the redraw, so the bar is fully visible again while the pages
			// move.
			paint.setAlpha(0xFF);
		}
		invalidate();
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE && fadeEnabled) {
			// Only the idle state schedules the fade; dragging and settling leave the bar visible.
			postDelayed(fadeRunnable, FADE_DELAY);
		}
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		// A selection lands exactly on a page, so the fractional part is cleared.
		positionOffset = 0;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		// Only currentPage is saved, not positionOffset.
		state.currentPage = currentPage;
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		currentPage = saved.currentPage;
		requestLayout();
	}

	public static boolean isFadeEnabled(UnderlinePageIndicator indicator) {
		return indicator.fadeEnabled;
	}

	public static Paint getPaint(UnderlinePageIndicator indicator) {
		return indicator.paint;
	}

	public static int getFadeStep(UnderlinePageIndicator indicator) {
		return indicator.fadeStep;
	}

	public static Runnable getFadeRunnable(UnderlinePageIndicator indicator) {
		return indicator.fadeRunnable;
	}

	public static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator CREATOR = new UnderlinePageIndicatorSavedStateCreator();
		int currentPage;

		SavedState(Parcelable superState) {
			super(superState);
		}

		public SavedState(Parcel in, ClassLoader loader) {
			super(in);
			// Must read in the order that writeToParcel writes: parent state first, then
			// currentPage.
			currentPage = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPage);
		}
	}
}
