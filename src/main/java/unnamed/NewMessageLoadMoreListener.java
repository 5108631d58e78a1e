/*
 * Answers the message list's load-more gesture by starting a new LoadMoreTask, an inner class of
 * NewMessageActivity, so each gesture runs its own task.
 */
package unnamed;

import com.gartenix.Quick.ui.NewMessageActivity;
import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;

public class NewMessageLoadMoreListener implements PullRefreshAndLoadMoreListView.PullRefreshLoadMoreListener{


	final NewMessageActivity activity;
	
	public NewMessageLoadMoreListener(NewMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.new LoadMoreTask().execute();

	}



}
