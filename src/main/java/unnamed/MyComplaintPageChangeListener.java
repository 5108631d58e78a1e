/*
 * Receives every page event from a ViewPager for the complaint screen. All three callbacks are
 * empty, so no event has any effect.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.gartenix.Quick.ui.MyComplaintActivity;

public class MyComplaintPageChangeListener implements ViewPager.OnPageChangeListener {

	final MyComplaintActivity activity;

	public MyComplaintPageChangeListener(MyComplaintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
}
