/*
 * When the list asks for more, clears the image loader's memory cache and starts a new load-more
 * task on the search-label activity.
 */
package unnamed;

import com.gartenix.Quick.ui.SearchLabelActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SearchLabelLoadMoreListener implements LoadMoreListView2.OnLoadMoreListener {
	
	final SearchLabelActivity activity;

	public SearchLabelLoadMoreListener(SearchLabelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		ImageLoader.getInstance().clearMemoryCache();
		activity.new LoadMoreTask().execute();
	}
}
