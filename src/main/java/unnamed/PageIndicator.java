/*
 * Defines views that show a ViewPager's position: they listen for page changes, attach to a pager
 * with or without a start position, and jump to a page or refresh.
 */
package unnamed;

import android.support.v4.view.ViewPager;

public abstract interface PageIndicator extends ViewPager.OnPageChangeListener
{
  public abstract void bindViewPager(ViewPager viewPager, int position);

  public abstract void notifyDataSetChanged();

  public abstract void setCurrentItem(int item);

  public abstract void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

  public abstract void setViewPager(ViewPager viewPager);
}
