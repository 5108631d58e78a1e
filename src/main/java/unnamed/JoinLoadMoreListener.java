/*
 * Load-more callback for the join list: it empties the image loader's memory cache and then starts
 * a new LoadMoreTask owned by the activity.
 */
package unnamed;

import com.gartenix.Quick.ui.JoinListActivity;
import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class JoinLoadMoreListener implements PullRefreshAndLoadMoreListView.PullRefreshLoadMoreListener {

    final JoinListActivity activity;

    public JoinLoadMoreListener(JoinListActivity joinListActivity) {
        activity = joinListActivity;
    }

    @Override
    public void onLoadMore() {
        // Bitmaps cached in memory are dropped before more rows arrive, and they are loaded again
        // when next displayed.
        ImageLoader.getInstance().clearMemoryCache();
        activity.new LoadMoreTask().execute();
    }
}
