/*
 * Toggles the praise state of one task row when its praise area is tapped. With no current user it
 * opens the login screen instead. Otherwise AppUtils.isPraised on the task id picks the direction.
 * The listener then swaps the icon in the adapter's holder, sends an operate request through the
 * adapter, updates the locally kept praised record and moves the task's praise count by one.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.LoginActivity;

class AdapterPraiseClickListener implements View.OnClickListener {
	private final int position;
	final TaskListAdapter2 adapter;

	AdapterPraiseClickListener(TaskListAdapter2 taskListAdapter2, int pos) {
		adapter = taskListAdapter2;
		position = pos;
	}

	@Override
	public void onClick(View paramView) {

		if (Constants.currentUser == null) {
			Intent intent = new Intent(adapter.context, LoginActivity.class);
			adapter.context.startActivity(intent);
		} else if (AppUtils.isPraised(adapter.tasks.get(position).getId())) {
			adapter.holder.praiseIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.index_btn_support_normal));
			// Open 2 withdraws the praise. The what value 1 becomes request code 4 inside
			// sendOperateSwitch, so TaskCallbackHandler routes the reply to handleOperateResponse.
			adapter.sendOperateSwitch(adapter.tasks.get(position).getId(), 2, 1);
			AppUtils.removePraised(adapter.tasks.get(position).getId());
			// The count changes locally at once, without waiting for the server reply;
			// notifyDataSetChanged rebinds the rows so the new number shows.
			adapter.tasks.get(position).setStatPraise(adapter.tasks.get(position).getStatPraise() - 1);
			adapter.notifyDataSetChanged();
		} else {
			adapter.holder.praiseIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.index_btn_support_selected));
			// Open 1 adds the praise; what 0 becomes request code 3.
			adapter.sendOperateSwitch(adapter.tasks.get(position).getId(), 1, 0);
			Constants.photoList.add("" + adapter.tasks.get(position).getId());
			adapter.tasks.get(position).setStatPraise(adapter.tasks.get(position).getStatPraise() + 1);
			adapter.notifyDataSetChanged();
		}

	}
}
