/*
 * Contract for a component that is itself a page-change listener, binds to a ViewPager, and
 * accepts a further page-change listener, a current item and data-change notices.
 */
package unnamed;

import android.support.v4.view.ViewPager;

public abstract interface ViewPagerHost extends ViewPager.OnPageChangeListener {
	public abstract void attachIndicator(ViewPager pagerView, int position);

	public abstract void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	public abstract void notifyDataChanged();

	public abstract void setCurrentItem(int position);

	public abstract void setViewPager(ViewPager pagerView);
}
