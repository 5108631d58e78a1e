/*
 * Pull-to-refresh on the task list clears the bottom flag that NoDataHandler sets, then runs
 * TaskRefreshTask to reload page 1.
 */
package unnamed;

class TaskRefreshListener implements PullRefreshListView.RefreshListener {
    final MyTaskListFragment fragment;

    TaskRefreshListener(MyTaskListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 下拉刷新活动
     */
    @Override
    public void onRefresh() {
        fragment.listView.setBottom(false);
        new TaskRefreshTask(this).execute();
    }
}
