/*
 * Handles a click on a row's join area. If the current user has already joined the task, nothing
 * happens; if the current user posted it, a toast refuses. Otherwise it swaps the icon, sends a
 * join switch request with open 1, records the task id in Constants.imageList and raises the local
 * join count before redrawing.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.gartenix.Quick.R;

class JoinClickListener2 implements View.OnClickListener {
	final TaskListAdapter5 owner;
	private final int position;

	JoinClickListener2(TaskListAdapter5 taskListAdapter, int i) {
		owner = taskListAdapter;
		position = i;
	}

	@Override
	public void onClick(View v) {
		if (!AppUtils.isJoined(owner.tasks.get(position).getId())) {
			if (owner.tasks.get(position).getUser().getId() == Constants.currentUser
					.getId()) {
				Toast.makeText(owner.context, R.string.can_not_join_mine_t,
						Toast.LENGTH_SHORT).show();
			} else {
				Drawable rightDrawable = owner.context.getResources().getDrawable(
						R.drawable.index_btn_stop);
				// This goes through the adapter's holder field, which belongs to the row that
				// getView bound last.
				owner.holder.joinImage.setImageDrawable(rightDrawable);
				owner.updateJoinSwitch(owner.tasks.get(position).getId(), 1);
				Constants.imageList.add(owner.tasks.get(position).getId()
						+ "");
				owner.tasks.get(position).setStatJoin(
						owner.tasks.get(position).getStatJoin() + 1);
				owner.notifyDataSetChanged();
			}
		}
	}

}
