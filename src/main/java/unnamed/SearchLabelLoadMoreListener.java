package unnamed;

import com.gartenix.Quick.ui.SearchLabelActivity;
import com.gartenix.Quick.widgets.LoadMoreListView;

public class SearchLabelLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {
	
	final SearchLabelActivity activity;

	public SearchLabelLoadMoreListener(SearchLabelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		ImageLoader.getInstance().i();
		activity.new LoadMoreTask().execute();
	}
}
