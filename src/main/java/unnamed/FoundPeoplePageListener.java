/*
 * Page-change listener for FoundPeopleActivity's ViewPager that holds the activity. Selecting,
 * scrolling or settling a page runs an empty body here, so no state changes.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.gartenix.Quick.ui.FoundPeopleActivity;

public class FoundPeoplePageListener implements ViewPager.OnPageChangeListener {
    final FoundPeopleActivity activity;
	public FoundPeoplePageListener(FoundPeopleActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int value) {
	
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	
	}

	@Override
	public void onPageScrollStateChanged(int value) {
	}
}
