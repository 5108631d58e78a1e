/*
 * Loads the next page of MyTaskListFragment3's task list when the list view asks for more,
 * resuming paused image loading first.
 */
package unnamed;

import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;
import com.nostra13.universalimageloader.core.ImageLoader;

/** the load more listener */
class LoadMoreListener3 implements PullRefreshAndLoadMoreListView.PullRefreshLoadMoreListener {
	final MyTaskListFragment3 fragment;
	LoadMoreListener3(MyTaskListFragment3 myTaskListFragment3) {
		this.fragment = myTaskListFragment3;
	}
	/** load the next page */
	@Override
	public void onLoadMore() {
		ImageLoader.getInstance().resume();
		// A new LoadMoreTask is made per request, since an AsyncTask instance can run only once.
		fragment.new LoadMoreTask().execute();
	}
}
