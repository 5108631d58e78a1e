/*
 * Connects the details scroll view's pull gestures to data loading. A refresh reloads the post,
 * its comments and its operations. Load-more asks the comment list for its next page.
 */
package unnamed;

import com.gartenix.Quick.ui.MessageDetailsActivity;
import com.gartenix.Quick.widgets.MScrollView;

public class MessageDetailsScrollListener implements MScrollView.RefreshAndLoadMoreListener {

	final MessageDetailsActivity activity;

	public MessageDetailsScrollListener(MessageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// scrollview刷新
		activity.loadDetails(MessageDetailsActivity.getWeiboId(activity));
		// The page index is reset to 1 before loadComments runs, so a refresh starts again from
		// the first comment page.
		MessageDetailsActivity.setPageIndex(activity, 1);
		activity.loadComments(MessageDetailsActivity.getWeiboId(activity));
		activity.loadOperates(MessageDetailsActivity.getWeiboId(activity));
	}

	@Override
	public void onLoadMore() {
		MessageDetailsActivity.getCommentList(activity).loadMore();
	}
}
