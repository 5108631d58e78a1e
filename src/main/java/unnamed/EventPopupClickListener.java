/*
 * Handles the filter popup buttons of MyEventListActivity. Each of the three filter buttons closes
 * the popup and stores its choice as the activity's current tab (all 0, published 1, joined 2). It
 * then passes that tab to every fragment in the activity's list through setMyStatus, which
 * restarts each list from page 1. Cancel only closes the popup.
 */
package unnamed;

import android.view.View;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.MyEventListActivity;

public class EventPopupClickListener implements View.OnClickListener {

    final MyEventListActivity activity;

    public EventPopupClickListener(MyEventListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_btn_all:
                MyEventListActivity.getPopupWindow(activity).dismiss();
                MyEventListActivity.setCurrentTab(activity, 0);
                // The tab is read back from the activity inside the loop, so the store above must
                // come first. Each entry is cast to MyTaskListFragment, so any other fragment type
                // in the list throws ClassCastException.
                for (int i = 0; i < MyEventListActivity.getFragments(activity).size(); i++) {
                    ((MyTaskListFragment) MyEventListActivity.getFragments(activity).get(i)).setMyStatus(MyEventListActivity.getCurrentTab(activity));
                }
                break;
            case R.id.pop_btn_mypublish:// 我发布的
                MyEventListActivity.getPopupWindow(activity).dismiss();// 关闭popup
                MyEventListActivity.setCurrentTab(activity, 1);
                for (int i = 0; i < MyEventListActivity.getFragments(activity).size(); i++) {
                    ((MyTaskListFragment) MyEventListActivity.getFragments(activity).get(i)).setMyStatus(MyEventListActivity.getCurrentTab(activity));
                }
                break;
            case R.id.pop_btn_myjoin:// 我参与的
                MyEventListActivity.getPopupWindow(activity).dismiss();// 关闭popup
                MyEventListActivity.setCurrentTab(activity, 2);
                for (int i = 0; i < MyEventListActivity.getFragments(activity).size(); i++) {
                    ((MyTaskListFragment) MyEventListActivity.getFragments(activity).get(i)).setMyStatus(MyEventListActivity.getCurrentTab(activity));
                }
                break;
            // Cancel leaves the current tab and every fragment's filter as they were; ids other
            // than these four do nothing.
            case R.id.pop_btn_cancel:// 取消
                MyEventListActivity.getPopupWindow(activity).dismiss();// 关闭popup
                break;
        }
    }

}
