/*
 * Page-change listener for MyEventListActivity's ViewPager whose three callbacks are all empty, so
 * selecting or scrolling a page triggers nothing here; it only holds the activity.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.gartenix.Quick.ui.MyEventListActivity;

public class EventPageChangeListener implements ViewPager.OnPageChangeListener {

    final MyEventListActivity activity;

    public EventPageChangeListener(MyEventListActivity activity) {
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
