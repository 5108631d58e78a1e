/*
 * Connects the list's load-more event to AttentionActivity and starts a fresh LoadMoreTask with no
 * arguments each time.
 */
package unnamed;

import com.gartenix.Quick.ui.AttentionActivity;
import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;

public class AttentionLoadMoreListener implements PullRefreshAndLoadMoreListView.PullRefreshLoadMoreListener {
	
	final AttentionActivity activity ;
	
	public AttentionLoadMoreListener (AttentionActivity activity) {
		this.activity = activity ;
	}
	
	@Override
	public void onLoadMore() {
		activity.new LoadMoreTask().execute(new Void[0]);
	}
}
