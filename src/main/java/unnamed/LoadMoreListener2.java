/*
 * Answers the list's load-more gesture by resuming the shared image loader, which the fragment's
 * scroll listener can pause, and starting a new LoadMoreTask of the fragment.
 */
package unnamed;

import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;
import com.nostra13.universalimageloader.core.ImageLoader;

class LoadMoreListener2 implements PullRefreshAndLoadMoreListView.PullRefreshLoadMoreListener {

	final MyTaskListFragment2 fragment;
	
	LoadMoreListener2(MyTaskListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		ImageLoader.getInstance().resume();
		fragment.new LoadMoreTask().execute();
		
	}

}
