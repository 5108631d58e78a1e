/*
 * Page-change listener for MyTaskListActivity's ViewPager whose three callbacks are all empty, so
 * selecting or scrolling a page does nothing here.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.gartenix.Quick.ui.MyTaskListActivity;

public class TaskPageChangeListener implements ViewPager.OnPageChangeListener {

    final MyTaskListActivity activity;

    public TaskPageChangeListener(MyTaskListActivity activity) {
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
