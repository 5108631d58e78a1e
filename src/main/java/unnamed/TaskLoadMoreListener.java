/*
 * When the list asks for more rows, this pauses the shared ImageLoader and starts a
 * TaskLoadMoreTask, which fetches the next page or reports that none remain.
 */
package unnamed;

import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;
import com.nostra13.universalimageloader.core.ImageLoader;

class TaskLoadMoreListener implements PullRefreshAndLoadMoreListView.PullRefreshLoadMoreListener {
    final MyTaskListFragment fragment;

    TaskLoadMoreListener(MyTaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        ImageLoader.getInstance().pause();
        // TaskLoadMoreTask is an inner class, so it is created on the fragment instance.
        fragment.new TaskLoadMoreTask().execute();
    }
}
