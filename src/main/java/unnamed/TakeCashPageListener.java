/*
 * Keeps the take-cash activity's current tab in step with the ViewPager. Each page selection
 * passes the new page index to setCurrentTab, while scroll offsets and scroll-state changes are
 * ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.gartenix.Quick.ui.TakeCashActivity;

public class TakeCashPageListener implements ViewPager.OnPageChangeListener {

	final TakeCashActivity activity ;
	
	public TakeCashPageListener(TakeCashActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onPageSelected(int arg0) {
		activity.setCurrentTab(arg0);
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

}
