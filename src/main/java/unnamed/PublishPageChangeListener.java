/*
 * On each page selection in the publish pager, stores the chosen tab and broadcasts it. Other
 * pager callbacks are empty.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.gartenix.Quick.ui.PublishActivity;

public class PublishPageChangeListener implements ViewPager.OnPageChangeListener {
    final PublishActivity activity;

    public PublishPageChangeListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        PublishActivity.getPager(this.activity).setCurrentItem(arg0);
        // The tab is stored under "TaskChecked" as a 1-based string. Page 0 is saved as "1".
        AppUtils.putString(this.activity.getApplicationContext(), "TaskChecked", new StringBuilder(String.valueOf(arg0 + 1)).toString());
        Intent intent = new Intent("CHECHTAB_MAIN");
		// The broadcast on "CHECHTAB_MAIN" carries the 0-based index. Page 0 is sent as 0.
		intent.putExtra("index", arg0);
		this.activity.sendBroadcast(intent);
    }
}
