/*
 * On any message, moves FoundFragment's ViewPager to the fragment's stored current page; the page
 * number comes from the fragment, not from the message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.Quick.ui.FoundFragment;

public class FoundPageHandler extends Handler {
    final FoundFragment fragment;

    public FoundPageHandler(FoundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        FoundFragment.getViewPager(fragment).setCurrentItem(FoundFragment.getCurrentPage(fragment));  //使当前滑动到指定的页面
    }
}
