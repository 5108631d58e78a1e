/*
 * Toggles the praise state of a TaskListAdapter row. Without a current user it opens the login
 * screen. Otherwise it flips the icon in the adapter's holder and calls requestOperateSwitch: open
 * 2 with what 1 withdraws, open 1 with what 0 praises. It also updates the locally kept praised
 * set and shifts the task's praise count by one.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.LoginActivity;

class PraiseClickListener implements View.OnClickListener {
	private final int position;
	final TaskListAdapter adapter;

	PraiseClickListener(TaskListAdapter taskListAdapter, int pos) {
		adapter = taskListAdapter;
		position = pos;
	}

	@Override
	public void onClick(View paramView) {

		if (Constants.currentUser == null) {
			Intent intent = new Intent(adapter.context, LoginActivity.class);
			adapter.context.startActivity(intent);
		} else if (AppUtils.isPraised(adapter.tasks.get(position).getId())) {
			adapter.holder.zanImage
					.setImageDrawable(adapter.context.getResources()
							.getDrawable(R.drawable.index_btn_support_normal));
			adapter.requestOperateSwitch(adapter.tasks.get(position).getId(), 2, 1);
			AppUtils.removePraised(adapter.tasks.get(position).getId());
			adapter.tasks.get(position).setStatPraise(
					adapter.tasks.get(position).getStatPraise() - 1);
			// Rebinding the rows makes them show the count changed just above.
			adapter.notifyDataSetChanged();
		} else {
			adapter.holder.zanImage
					.setImageDrawable(adapter.context.getResources()
							.getDrawable(R.drawable.index_btn_support_selected));
			adapter.requestOperateSwitch(adapter.tasks.get(position).getId(), 1, 0);
			Constants.photoList.add("" + adapter.tasks.get(position).getId());
			adapter.tasks.get(position).setStatPraise(
					adapter.tasks.get(position).getStatPraise() + 1);
			adapter.notifyDataSetChanged();
		}

	}
}
