package unnamed;

/**
 * Pull-to-refresh clears the bottom flag and starts a reload from page 1.
 */
class MyComplaintRefreshListener implements PullRefreshListView.RefreshListener {
    final MyComplaintListFragment fragment;

    MyComplaintRefreshListener(MyComplaintListFragment fragment) {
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
