/*
 * Loads the next page of the finish-selection join list by resuming image loading and running a
 * new LoadMoreTask of the activity for each request.
 */
package unnamed;

import com.gartenix.Quick.ui.SelectFinishActivity;
import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SelectFinishLoadMoreListener implements PullRefreshAndLoadMoreListView.PullRefreshLoadMoreListener {
	
	final SelectFinishActivity activity;

	public SelectFinishLoadMoreListener(SelectFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		ImageLoader.getInstance().resume();
		activity.new LoadMoreTask().execute();
	}
}
