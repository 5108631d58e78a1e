/*
 * Toggles a like on a task in the list. With no signed-in user it opens LoginActivity. Otherwise
 * it swaps the icon, sends an operate-switch request through the adapter's owner, changes the
 * task's praise count by one locally and refreshes the adapter.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.LoginActivity;
import com.gartenix.aafoundation.model.Task;

/**
 * 点赞按钮监听器
 */
class PraiseClickListener3 implements View.OnClickListener {
    private final ImageView praiseIcon;
    private final Task task;
    final TaskListAdapter6 adapter;

    PraiseClickListener3(TaskListAdapter6 taskListAdapter6, Task task, ImageView praiseIcon) {
        adapter = taskListAdapter6;
        this.task = task;
        this.praiseIcon = praiseIcon;
    }

    @Override
    public void onClick(View view) {
        // A null Constants.currentUser means nobody is signed in; the tap then only starts login
        // and changes nothing else.
        if (Constants.currentUser == null) {
            Intent intent = new Intent(adapter.owner.getActivity()
                    .getApplicationContext(), LoginActivity.class);
            // The start goes through the application context, which is not an activity, so
            // FLAG_ACTIVITY_NEW_TASK is required.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.owner.getActivity().getApplicationContext()
                    .startActivity(intent);
        } else if (AppUtils.isPraised(task.getId())) {
            // 已赞
            this.praiseIcon
                    .setImageResource(R.drawable.index_btn_support_normal);
            // In the already-liked branch, the icon, the request, the local liked record and the
            // count are all handled before any reply comes back, so the row changes at once.
            adapter.owner.requestOperateSwitch(this.task.getId(), 2,
                    1);
            AppUtils.removePraised(this.task.getId());
            // A count of 5 drops to 4 here, while the like branch below would raise it to 6.
            this.task.setStatPraise(this.task.getStatPraise() - 1);
            adapter.notifyDataSetChanged();

        } else {
            // 未赞
            this.praiseIcon
                    .setImageResource(R.drawable.index_btn_support_selected);
            // The like branch sends 1 and 0 where the unlike sends 2 and 1, and it records the
            // task id as a string in Constants.photoList.
            adapter.owner.requestOperateSwitch(this.task.getId(), 1,
                    0);
            Constants.photoList
                    .add(task.getId() + "");
            task.setStatPraise(this.task.getStatPraise() + 1);
            adapter.notifyDataSetChanged();
        }
    }
}
