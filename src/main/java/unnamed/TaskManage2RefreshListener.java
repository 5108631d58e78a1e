package unnamed;

import com.gartenix.Quick.ui.TaskManageActivity2;
import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;

/**
 * Load-more listener that frees memory-cached images and then fetches the next page.
 */
public class TaskManage2RefreshListener implements PullRefreshAndLoadMoreListView.PullRefreshLoadMoreListener {

    public TaskManage2RefreshListener(TaskManageActivity2 taskManageActivity) {
        activity = taskManageActivity;
    }

    final TaskManageActivity2 activity;

    @Override
    public void onLoadMore() {
        ImageLoader2.getInstance().clearMemoryCache();
        activity.new LoadMoreTask(null).execute(new Void[0]);
    }
}
