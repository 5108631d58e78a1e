/*
 * Toggles the praise state of the task at a fixed position when its support button is tapped, with
 * AppUtils.isPraised choosing the direction. Un-praising sets the normal icon, sends code 2
 * through updateOperateSwitch, clears the local mark and lowers the count by one. Praising sets
 * the selected icon, sends code 1, records the id as a string in Constants.photoList and raises
 * the count by one.
 */
package unnamed;

import android.view.View;

import com.gartenix.Quick.R;

class  SupportClickListener implements View.OnClickListener {

	private final int position;
	final TaskListAdapter5 adapter;

	SupportClickListener(TaskListAdapter5 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.isPraised(adapter.tasks.get(position)
				.getId())) {
			adapter.holder.zanImage.setImageDrawable(adapter.context.getResources()
					.getDrawable(R.drawable.index_btn_support_normal));
			adapter.updateOperateSwitch(adapter.tasks.get(position).getId(), 2);
			AppUtils.removePraised(adapter.tasks.get(position)
					.getId());
			adapter.tasks.get(position).setStatPraise(
					adapter.tasks.get(position).getStatPraise() - 1);
			// Redraws the list so the lowered praise count shows.
			adapter.notifyDataSetChanged();
		} else {
			adapter.holder.zanImage.setImageDrawable(adapter.context.getResources()
					.getDrawable(R.drawable.index_btn_support_selected));
			adapter.updateOperateSwitch(adapter.tasks.get(position).getId(), 1);
			Constants.photoList.add(adapter.tasks.get(position).getId() + "");
			adapter.tasks.get(position).setStatPraise(
					adapter.tasks.get(position).getStatPraise() + 1);
			adapter.notifyDataSetChanged();
		}
	}

}
