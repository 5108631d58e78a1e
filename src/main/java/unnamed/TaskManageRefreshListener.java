/*
 * Load-more callback for the pull list. It clears the image loader's memory cache, then starts a
 * new load-more task on the task manage activity.
 */
package unnamed;

import com.gartenix.Quick.ui.TaskManageActivity;
import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TaskManageRefreshListener implements PullRefreshAndLoadMoreListView.PullRefreshLoadMoreListener {

    public TaskManageRefreshListener(TaskManageActivity taskManageActivity) {
        activity = taskManageActivity;
    }

    final TaskManageActivity activity;

    @Override
    public void onLoadMore() {
        ImageLoader.getInstance().clearMemoryCache();
        activity.new LoadMoreTask().execute(new Void[0]);
    }
}
