/*
 * Filter popup handler for MyTaskListActivity. The three filter buttons each dismiss the popup and
 * store a tab index on the activity (all 0, published 1, joined 2). Each then passes that index to
 * every fragment in the activity's list through MyTaskListFragment2.setMyStatus. Cancel only
 * dismisses the popup.
 */
package unnamed;

import android.view.View;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.MyTaskListActivity;

public class TaskPopupClickListener implements View.OnClickListener {

    final MyTaskListActivity activity;

    public TaskPopupClickListener(MyTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ids other than these four buttons fall through the switch with no effect.
        switch (v.getId()) {
            case R.id.pop_btn_all:
                MyTaskListActivity.getPopupWindow(activity).dismiss();
                MyTaskListActivity.setCurrentTab(activity, 0);
                // Every entry in the fragment list is cast to MyTaskListFragment2; another type would
                // throw ClassCastException here.
                for (int i = 0; i < MyTaskListActivity.getFragments(activity).size(); i++) {
                    ((MyTaskListFragment2) MyTaskListActivity.getFragments(activity).get(i)).setMyStatus(MyTaskListActivity.getCurrentTab(activity));
                }
                break;
            case R.id.pop_btn_mypublish:// 我发布的
                MyTaskListActivity.getPopupWindow(activity).dismiss();// 关闭popup
                // The tab has to be stored before the loop, which reads it back through
                // getCurrentTab for each fragment.
                MyTaskListActivity.setCurrentTab(activity, 1);
                for (int i = 0; i < MyTaskListActivity.getFragments(activity).size(); i++) {
                    ((MyTaskListFragment2) MyTaskListActivity.getFragments(activity).get(i)).setMyStatus(MyTaskListActivity.getCurrentTab(activity));
                }
                break;
            case R.id.pop_btn_myjoin:// 我参与的
                MyTaskListActivity.getPopupWindow(activity).dismiss();// 关闭popup
                MyTaskListActivity.setCurrentTab(activity, 2);
                for (int i = 0; i < MyTaskListActivity.getFragments(activity).size(); i++) {
                    ((MyTaskListFragment2) MyTaskListActivity.getFragments(activity).get(i)).setMyStatus(MyTaskListActivity.getCurrentTab(activity));
                }
                break;
            // Cancel keeps the previous tab and every fragment's filter.
            case R.id.pop_btn_cancel:// 取消
                MyTaskListActivity.getPopupWindow(activity).dismiss();// 关闭popup
                break;
        }
    }

}
