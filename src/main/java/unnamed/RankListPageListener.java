/*
 * Page-change listener for the rank list pager; all three callbacks have empty bodies, so
 * scrolling or selecting a page adds nothing beyond the pager's own behaviour.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.gartenix.Quick.ui.RankListActivity;

public class RankListPageListener implements ViewPager.OnPageChangeListener {
	
	final RankListActivity activity;
	
	public RankListPageListener(RankListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
	}

}
