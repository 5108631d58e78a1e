package unnamed;

import com.gartenix.Quick.ui.TaskFragment;
import com.gartenix.Quick.widgets.PullToRefreshView;

/**
 * Pulling the task list down reloads it from the first page.
 */
public class TaskHeaderRefreshListener implements PullToRefreshView.OnHeaderRefreshListener {
	final TaskFragment fragment;

	public TaskHeaderRefreshListener(TaskFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// This is the same reset as the drop-down refresh: hasMore is turned back on and page 1 is
		// set before loading.
		TaskFragment.getListView(fragment).setHasMore(true);
		TaskFragment.setPage(fragment, 1);
		TaskFragment.loadTasksFor(fragment, 1);
	}
}
