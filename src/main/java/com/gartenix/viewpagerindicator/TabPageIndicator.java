/*
 * Keeps one TabView per adapter page inside a horizontally scrolling row, rebuilt from scratch by
 * notifyDataSetChanged whenever a pager is bound or the data changes. setCurrentItem is the single
 * place that moves the pager, records selectedIndex, restyles every tab and scrolls the chosen one
 * toward the centre. onPageSelected routes swipes through it too. Pager events reach outside code
 * only through the listener set here.
 */
package com.gartenix.viewpagerindicator;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.DividerLinearLayout;
import unnamed.PageIndicator;
import unnamed.TabClickListener;

/**
 * A row of tabs, one per page of the bound ViewPager, titled by the adapter's page titles. A tap
 * selects the page; the tab of the current page is shown selected.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	private final LinearLayout tabLayout;
	private final View.OnClickListener tabClickListener = new TabClickListener(this);
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private OnTabReselectedListener tabReselectedListener;
	private int selectedIndex;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Filling the viewport lets the weighted tabs stretch across the full width when they are
		// narrower than it.
		setFillViewport(true);
		tabLayout = new DividerLinearLayout(context, 0);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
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
		notifyDataSetChanged();
	}

	@Override
	public void bindViewPager(ViewPager viewPager, int position) {
		setViewPager(viewPager);
		setCurrentItem(position);
	}

	@Override
	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			CharSequence title = adapter.getPageTitle(i);
			TabView tab = new TabView(getContext(), i);
			tab.setText(title == null ? "" : title);
			tab.setOnClickListener(tabClickListener);
			// Width 0 with weight 1 gives every tab an equal share of the row.
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Clamps a stale index after the page count shrinks, e.g. index 5 with 3 pages becomes 2;
		// with 0 pages it becomes -1 and no tab is marked.
		if (selectedIndex >= adapter.getCount()) {
			selectedIndex = adapter.getCount() - 1;
		}
		setCurrentItem(selectedIndex);
		requestLayout();
	}

	@Override
	public void setCurrentItem(int item) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		selectedIndex = item;
		// If the pager reports the change through onPageSelected, this method runs again with the
		// same index and reapplies the same styling.
		viewPager.setCurrentItem(item);
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TabView tab = (TabView) tabLayout.getChildAt(i);
			boolean selected = i == item;
			tab.setSelected(selected);
			tab.setTextColor(selected ? 0xFF333333 : 0xFF999999);
			tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
			if (selected) {
				// Centres the tab: with a 300 px indicator and a 100 px tab at left 400, the
				// scroll target is 400 - (300 - 100) / 2 = 300.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		}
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
		setCurrentItem(position);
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

	/**
	 * These static accessors expose private fields to helper classes that are handed this
	 * indicator.
	 */
	public static ViewPager getViewPager(TabPageIndicator indicator) {
		return indicator.viewPager;
	}

	public static OnTabReselectedListener getTabReselectedListener(TabPageIndicator indicator) {
		return indicator.tabReselectedListener;
	}

	public interface OnTabReselectedListener {
		public void onTabReselected(int position);
	}

	public class TabView extends TextView {
		private final int index;

		public TabView(Context context, int index) {
			super(context);
			this.index = index;
			setGravity(Gravity.CENTER);
			// 10 dp on every side, truncated to whole pixels: density 1.5 gives 15 px, and density
			// 2.75 gives 27.
			int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
			setPadding(padding, padding, padding, padding);
		}

		public int getIndex() {
			return index;
		}
	}
}
