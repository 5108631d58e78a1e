/*
 * Pull-to-refresh hook of MyTaskListFragment3; each pull runs a new RefreshTask4, which sets the
 * page back to 1 and reloads it.
 */
package unnamed;

/** the refresh listener */
class RefreshTaskListener implements PullRefreshListView.RefreshListener {
	final MyTaskListFragment3 fragment;

	RefreshTaskListener(MyTaskListFragment3 myTaskListFragment3) {
		this.fragment = myTaskListFragment3;
	}

	@Override
	public void onRefresh() {
		new RefreshTask4(this).execute();
	}

	
}
