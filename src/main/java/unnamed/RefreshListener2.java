/*
 * Pull-to-refresh handler for the task list: clears the bottom flag so load-more is allowed again,
 * then reloads page 1 in a RefreshTask3.
 */
package unnamed;

class RefreshListener2 implements PullRefreshListView.RefreshListener {
	final MyTaskListFragment2 fragment;

	RefreshListener2(MyTaskListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.listView.setBottom(false);
		new RefreshTask3(this)
				.execute();
	}
}
