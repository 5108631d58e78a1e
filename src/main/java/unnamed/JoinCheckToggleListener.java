/*
 * Toggles one join row's selection on click and keeps three things in step: the checkbox, the
 * row's selected flag in the adapter's join list, and the activity's list of chosen users. After a
 * selection it compares the chosen count with the task limit and shows a warning toast when the
 * limit is exceeded.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.gartenix.Quick.ui.TaskManageActivity;
import com.gartenix.aafoundation.model.User;

public class JoinCheckToggleListener implements View.OnClickListener {

    public JoinCheckToggleListener(TaskManageActivity.JoinListAdapter adapter, final CheckBox checkBox, final int position, final User user) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.position = position;
        this.user = user;
    }

    final TaskManageActivity.JoinListAdapter adapter;
    private final CheckBox checkBox;
    private final int position;
    private final User user;

    @Override
    public void onClick(View v) {
        // The checkbox's current state sets the direction, and the box is flipped here by hand, so
        // the row's selected flag (1 or 0) has to be changed along with it.
        if (checkBox.isChecked()) { //反选
            checkBox.setChecked(false);
            //本地选定状态
            adapter.getJoins().get(position).setSelected(0);

            //取消该人选定
            TaskManageActivity.deselectUser(adapter.getOuterActivity(),
                    adapter.getJoins().get(position).getUser().getId());
        } else {
            checkBox.setChecked(true);
            //本地选定状态
            adapter.getJoins().get(position).setSelected(1);

            // On the select path, deselectUser runs with this user's id before the user is
            // appended to the chosen list.
            TaskManageActivity.deselectUser(adapter.getOuterActivity(),
                    adapter.getJoins().get(position).getUser().getId());
            // 记录该条记录
            TaskManageActivity.getChosenUsers(adapter.getOuterActivity()).add(user);

            //提示人数已满,请取消部分人数
            if (TaskManageActivity.getChosenUsers(adapter.getOuterActivity()).size() > TaskManageActivity.getTaskLimit(adapter.getOuterActivity())) {
                // The toast reports the excess, chosen size minus limit: with a limit of 3 and 5
                // chosen users it reports 2.
                ToastUtil.show(adapter.getOuterActivity().getApplicationContext(), "您多选了" + (TaskManageActivity.getChosenUsers(adapter.getOuterActivity()).size() - TaskManageActivity.getTaskLimit(adapter.getOuterActivity())) + "个人，请取消部分人数！");
            }
        }
    }
}
