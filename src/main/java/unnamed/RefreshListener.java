package unnamed;

/**
 * On pull-to-refresh it clears the list's bottom flag, so the end-of-list toast can appear again,
 * then runs a RecordRefreshTask.
 */
class RefreshListener implements PullRefreshListView.RefreshListener {

	final RecordListFragment fragment;

	RefreshListener(RecordListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.listView.setBottom(false);
		new RecordRefreshTask(this).execute();
	}
}
