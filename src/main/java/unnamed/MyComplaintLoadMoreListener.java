package unnamed;

import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;

/**
 * Load-more starts a task that either fetches the next page or reports the end of the list.
 */
class MyComplaintLoadMoreListener implements PullRefreshAndLoadMoreListView.PullRefreshLoadMoreListener {
    final MyComplaintListFragment fragment;

    MyComplaintLoadMoreListener(MyComplaintListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.new ComplaintLoadMoreTask().execute();
    }
}
