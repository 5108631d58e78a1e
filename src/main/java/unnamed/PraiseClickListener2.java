/*
 * Toggles the praise on a task row. Without a signed-in user it opens login. Otherwise it flips
 * the praise icon, sends a switch request through the adapter, and moves the task's praise count
 * by one before refreshing the list.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.LoginActivity;

class PraiseClickListener2 implements View.OnClickListener {
    private final int position;
    final TaskListAdapter4 adapter;

    PraiseClickListener2(TaskListAdapter4 taskListAdapter4, int position) {
        this.adapter = taskListAdapter4;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if (Constants.currentUser == null) {
            Intent intent = new Intent(this.adapter.context, LoginActivity.class);
            this.adapter.context.startActivity(intent);
        } else if (AppUtils.isPraised(this.adapter.tasks.get(this.position).getId())) {
            this.adapter.holder.praiseImage.setImageResource(R.drawable.index_btn_support_normal);
            this.adapter.sendSwitchRequest(this.adapter.tasks.get(this.position).getId(), 1, 2);
            AppUtils.removePraised(this.adapter.tasks.get(this.position).getId());
            // The count is changed in the task object itself, and notifyDataSetChanged rebinds the
            // rows so the new number shows. For example, 5 drops to 4 here and rises to 6 in the
            // other branch.
            this.adapter.tasks.get(this.position).setStatPraise(this.adapter.tasks.get(this.position).getStatPraise() - 1);
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.holder.praiseImage.setImageResource(R.drawable.index_btn_support_selected);
            this.adapter.sendSwitchRequest(this.adapter.tasks.get(this.position).getId(), 1, 1);
            // The praise is recorded in Constants.photoList as the id turned into a String, while
            // the unpraise branch removes it through AppUtils.
            Constants.photoList.add(new StringBuilder(String.valueOf(this.adapter.tasks.get(this.position).getId())).toString());
            this.adapter.tasks.get(this.position).setStatPraise(this.adapter.tasks.get(this.position).getStatPraise() + 1);
            this.adapter.notifyDataSetChanged();
        }
    }
}
