/*
 * Load-more hook for the reminder list: each time the list asks for more rows, the image loader's
 * memory cache is emptied and the activity starts a LoadMoreTask.
 */
package unnamed;

import com.gartenix.Quick.ui.RemindListActivity;
import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RemindListLoadMoreListener implements PullRefreshAndLoadMoreListView.PullRefreshLoadMoreListener {
	
	final RemindListActivity activity;

	public RemindListLoadMoreListener(RemindListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		ImageLoader.getInstance().clearMemoryCache();// 清除缓存图片
		// A new task is built per call because an AsyncTask instance can execute only once.
		activity.new LoadMoreTask().execute();
	}

}
