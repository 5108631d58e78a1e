/*
 * Each load-more gesture executes a new FansActivity.LoadMoreTask, because an AsyncTask instance
 * can run only once.
 */
package unnamed;

import com.gartenix.Quick.ui.FansActivity;
import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView.PullRefreshLoadMoreListener;

public class FansLoadMoreListener implements PullRefreshLoadMoreListener {
    final FansActivity activity;

    public FansLoadMoreListener(FansActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onLoadMore() {
		activity.new LoadMoreTask().execute();
	}
}
