/*
 * Load-more callback for the pull list. It clears the image loader's memory cache, then starts a
 * new load-more task on the second task manage activity.
 */
package unnamed;

import com.gartenix.Quick.ui.TaskManageActivity2;
import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TaskManage2RefreshListener implements PullRefreshAndLoadMoreListView.PullRefreshLoadMoreListener {

    public TaskManage2RefreshListener(TaskManageActivity2 taskManageActivity) {
        activity = taskManageActivity;
    }

    final TaskManageActivity2 activity;

    @Override
    public void onLoadMore() {
        ImageLoader.getInstance().clearMemoryCache();
        activity.new LoadMoreTask().execute(new Void[0]);
    }
}
