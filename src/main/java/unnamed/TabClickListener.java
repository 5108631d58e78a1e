/*
 * Moves the indicator's ViewPager to the clicked tab's index; when that tab was already current,
 * it also notifies the reselect listener, if one is set.
 */
package unnamed;

import android.view.View;

import com.gartenix.viewpagerindicator.TabPageIndicator;

public class TabClickListener
  implements View.OnClickListener
{
  final TabPageIndicator indicator;

  public TabClickListener(TabPageIndicator indicator)
  {
    this.indicator = indicator;
  }

  @Override
  public void onClick(View view)
  {
    TabPageIndicator.TabView tabView = (TabPageIndicator.TabView)view;
    // This is read before setCurrentItem, so it holds the page that was shown before the click.
    int currentItem = TabPageIndicator.getViewPager(this.indicator).getCurrentItem();
    int index = tabView.getIndex();
    TabPageIndicator.getViewPager(this.indicator).setCurrentItem(index);
    if ((currentItem == index) && (TabPageIndicator.getTabReselectedListener(this.indicator) != null))
      TabPageIndicator.getTabReselectedListener(this.indicator).onTabReselected(index);
  }
}
