/*
 * Opens the detail screen for a tapped row of the fragment's task list. The row position indexes
 * owner.tasks directly, so rows must appear in the same order as the adapter's items. Mode 2 goes
 * to EventDetailsActivity, mode 1 to TaskDetailsActivity, and other modes do nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.Quick.ui.EventDetailsActivity;
import com.gartenix.Quick.ui.TaskDetailsActivity;
import com.gartenix.aafoundation.model.Task;
import com.linearlistview.internal.LinearListView;

class TaskItemClickListener2 implements LinearListView.OnItemClickListener {
	final TaskListFragment owner;

	TaskItemClickListener2(TaskListFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onItemClick(LinearListView parent, View v, int position, long id) {
		if (owner.mode == 2) {
			Intent intent = new Intent(owner.getActivity()
					.getApplicationContext(), EventDetailsActivity.class);
			// Only IS_MY and TaskID are sent here, without the is_join/is_comment flags the row
			// buttons use.
			intent.putExtra("IS_MY", false);
			intent.putExtra("TaskID", ((Task) owner.tasks
					.get(position)).getId());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.getActivity().getApplicationContext()
					.startActivity(intent);
		}
		if (owner.mode == 1) {
			Intent intent = new Intent(owner.getActivity()
					.getApplicationContext(), TaskDetailsActivity.class);
			intent.putExtra("IS_MY", false);
			intent.putExtra("TaskID", ((Task) owner.tasks
					.get(position)).getId());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.getActivity().getApplicationContext()
					.startActivity(intent);
		}
	}
}
