/*
 * Draws the indicator from three inputs: the bound pager's page count, the view size and
 * currentPage. currentPage changes through setCurrentItem, onPageSelected and state restore, while
 * scroll events are only passed on to the optional listener. The indicator installs itself as the
 * pager's listener, so other code hears pager events only through setOnPageChangeListener here.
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

import unnamed.LinePageIndicatorSavedStateCreator;
import unnamed.PageIndicator;

/**
 * A centred row of short lines, one per page of the bound ViewPager; the current page's line is
 * drawn in the selected colour.
 */
public class LinePageIndicator extends View implements PageIndicator {

	private final Paint paintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float lineWidth;
	private final float gapWidth;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	public LinePageIndicator(Context context) {
		this(context, null);
	}

	public LinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Sizes are in dp: on a density-2 screen a line is 24 px long, with 8 px gaps and a 2 px
		// stroke.
		lineWidth = 12 * density;
		gapWidth = 4 * density;
		paintUnselected.setStrokeWidth(density);
		paintUnselected.setColor(0xFFBBBBBB);
		paintSelected.setStrokeWidth(density);
		paintSelected.setColor(0xFF33B5E5);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		// With 3 pages at density 1 the row is 3*12 + 2*4 = 44 px; max keeps the gap term at 0
		// when there are no pages.
		float total = count * lineWidth + Math.max(0, count - 1) * gapWidth;
		float left = (getWidth() - total) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			float start = left + i * (lineWidth + gapWidth);
			canvas.drawLine(start, y, start + lineWidth, y, i == currentPage ? paintSelected : paintUnselected);
		}
	}

	@Override
	public void setViewPager(ViewPager viewPager) {
		// Binding the same pager again does nothing.
		if (this.viewPager == viewPager) {
			return;
		}
		if (viewPager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		this.viewPager = viewPager;
		// ViewPager keeps one such listener, so this replaces whatever was registered on the pager
		// before.
		viewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void bindViewPager(ViewPager viewPager, int position) {
		setViewPager(viewPager);
		// Binding must come first, since setCurrentItem throws until a pager is bound.
		setCurrentItem(position);
	}

	@Override
	public void setCurrentItem(int item) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		viewPager.setCurrentItem(item);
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
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the drawn line in step when the user swipes, before forwarding the event.
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		// Only currentPage is saved; the bound pager and the listener are not part of the state.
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

	public static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator CREATOR = new LinePageIndicatorSavedStateCreator();
		int currentPage;

		SavedState(Parcelable superState) {
			super(superState);
		}

		public SavedState(Parcel in, ClassLoader loader) {
			super(in);
			// Reads fields in the same order that writeToParcel writes them: parent state, then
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
