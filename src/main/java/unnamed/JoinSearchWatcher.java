/*
 * Live search over the join list by the end of each user's mobile number. On each text change the
 * search view is shown only while the box is empty. With four or more characters, allJoins is
 * rebuilt from joinList entries whose mobile ends with the text and handed to the adapter; shorter
 * input gives the adapter the full joinList again.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.gartenix.Quick.ui.JoinListActivity;

public class JoinSearchWatcher implements TextWatcher {
    final JoinListActivity activity;
    public JoinSearchWatcher(JoinListActivity joinListActivity) {
        activity=joinListActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
            int before, int count) {
        // The text is read back from the activity's search edit rather than from s.
        if (JoinListActivity.getSearchEdit(activity).getText().toString()
                .equals("")) {
            JoinListActivity.getSearchView(activity).setVisibility(
                    View.VISIBLE);
        } else {
            JoinListActivity
                    .getSearchView(activity).setVisibility(
                            View.GONE);
        }
        // 在此回调中完成搜索框输入 实时查询显示并同时改变listView的adapter
        if (JoinListActivity.getSearchEdit(activity).getText()
                .toString().length() >= 4) {// 输入4位后开始查询
            // allJoins is cleared before it is filled, so each keystroke replaces the previous
            // matches instead of adding to them.
            JoinListActivity.getAllJoins(activity).clear();
            for (int i = 0; i < JoinListActivity.getJoinList(activity)
                    .size(); i++) {
                // This is a suffix test: typing 5678 matches 13812345678 but not 13856781234.
                if (JoinListActivity.getJoinList(activity).get(i)
                        .getUser()
                        .getMobile()
                        .endsWith(
                                JoinListActivity.getSearchEdit(activity)
                                        .getText()
                                        .toString())) {// 和输入的相同，加入满足条件集合
                    JoinListActivity.getAllJoins(activity).add(
                            JoinListActivity.getJoinList(activity)
                                    .get(i));
                }
            }
            JoinListActivity.getAdapter(activity).setJoins(
                    JoinListActivity.getAllJoins(activity));// 更换成新的满足的
        } else {// 输入的位数少于四位，显示完全
            // Below four characters the adapter is pointed back at joinList, and the filtered list
            // is emptied after that.
            JoinListActivity.getAdapter(activity).setJoins(
                    JoinListActivity.getJoinList(activity));
            JoinListActivity.getAllJoins(activity).clear();
        }
    }

    /**
     * The two remaining TextWatcher callbacks are empty; all the work happens in onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start,
            int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
