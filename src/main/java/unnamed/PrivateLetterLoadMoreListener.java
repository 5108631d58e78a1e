/*
 * Load-more callback that starts a fresh page-loading task on the activity.
 */
package unnamed;

import com.gartenix.Quick.ui.PrivateLetterListActivity;
import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;

public class PrivateLetterLoadMoreListener implements PullRefreshAndLoadMoreListView.PullRefreshLoadMoreListener {
	final PrivateLetterListActivity activity;

	public PrivateLetterLoadMoreListener(PrivateLetterListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// A new task instance is created on each call, because an AsyncTask can only be executed
		// once.
		activity.new LoadPageTask().execute(new Void[0]);
	}

}
