package unnamed;

import com.gartenix.Quick.ui.TaskFragment;
import com.gartenix.Quick.widgets.DropDownListView;

/**
 * The task list's own drop-down reloads it from the first page.
 */
public class TaskDropDownListener implements DropDownListView.RefreshListener {
	final TaskFragment fragment;

	public TaskDropDownListener(TaskFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		// Paging is reset before the load, so page 1 is fetched and further pages can load again.
		TaskFragment.getListView(fragment).setHasMore(true);
		TaskFragment.setPage(fragment, 1);
		TaskFragment.loadTasksFor(fragment, 1);
	}
}
