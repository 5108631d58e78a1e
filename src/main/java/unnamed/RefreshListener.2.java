package unnamed;

/**
 * Pull-to-refresh clears the bottom flag and starts a reload from page 1.
 */
class RefreshListener implements PullRefreshListView.OnRefreshListener {
    final MyComplaintListFragment fragment;

    RefreshListener(MyComplaintListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 下拉刷新活动
     */
    @Override
    public void onRefresh() {
        fragment.listView.setBottom(false);
        new RefreshTask2(this).execute();
    }
}
