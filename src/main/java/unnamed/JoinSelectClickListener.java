/*
 * Click handler for a row's selection control that decides by the row's stored selected flag, not
 * by the checkbox state. Flag 0 selects: deselectUser is called with the user's id, the user is
 * appended to the activity's chosen list, the flag is set and the box is checked, and a toast
 * warns when the chosen count passes the task limit. Any other flag deselects: the box is
 * unchecked, deselectUser is called and the flag is cleared.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.gartenix.Quick.ui.TaskManageActivity;
import com.gartenix.aafoundation.model.User;

public class JoinSelectClickListener implements View.OnClickListener {

    public JoinSelectClickListener(TaskManageActivity.JoinListAdapter adapter, final int position, final User user, final CheckBox checkBox) {
        this.adapter = adapter;
        this.position = position;
        this.user = user;
        this.checkBox = checkBox;
    }

    final TaskManageActivity.JoinListAdapter adapter;
    private final int position;
    private final User user;
    private final CheckBox checkBox;

    @Override
    public void onClick(View v) {

        // Any flag other than 0, not only 1, takes the deselect branch.
        if (adapter.getJoins().get(position).getSelected() == 0) {
            TaskManageActivity.deselectUser(adapter.getOuterActivity(),
                    adapter.getJoins().get(position).getUser().getId());
            // 记录该条记录
            TaskManageActivity.getChosenUsers(adapter.getOuterActivity()).add(user);

            //改变本地状态和UI
            adapter.getJoins().get(position).setSelected(1);
            checkBox.setChecked(true);
            //提示人数已满,请取消部分人数
            if (TaskManageActivity.getChosenUsers(adapter.getOuterActivity()).size() > TaskManageActivity.getTaskLimit(adapter.getOuterActivity())) {
                // The toast shows the excess count, chosen size minus task limit.
                ToastUtil.show(adapter.getOuterActivity().getApplicationContext(), "您多选了" + (TaskManageActivity.getChosenUsers(adapter.getOuterActivity()).size() - TaskManageActivity.getTaskLimit(adapter.getOuterActivity())) + "个人，请取消部分人数！");
            }
        } else { //反选
            //改变本地状态和UI
            checkBox.setChecked(false);

            //取消该人选定
            TaskManageActivity.deselectUser(adapter.getOuterActivity(),
                    adapter.getJoins().get(position).getUser().getId());
            //本地状态
            adapter.getJoins().get(position).setSelected(0);
        }
    }
}
