/*
 * Reacts to the pull-to-refresh footer by asking the current tab's fragment for more items: tab 1
 * the task fragment, tab 2 the activity fragment, tab 3 the circle fragment.
 */
package unnamed;

import com.gartenix.Quick.ui.UserHomePageActivity;
import com.gartenix.Quick.widgets.PullToRefreshView;

public class UserHomePageRefreshListener implements PullToRefreshView.OnFooterRefreshListener {
	final UserHomePageActivity activity;

	public UserHomePageRefreshListener(UserHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (UserHomePageActivity.getTabIndex(activity) == 1) {
			// false is passed here, unlike the message-driven load in UserHomePageHandler, which
			// passes true.
			UserHomePageActivity.getTaskFragment(activity).loadMore(false);
		}
		if (UserHomePageActivity.getTabIndex(activity) == 2) {
			UserHomePageActivity.getActivityFragment(activity).loadMore(false);
		}
		if (UserHomePageActivity.getTabIndex(activity) == 3) {
			UserHomePageActivity.getCircleFragment(activity).loadMore(false);
		}
	}
}
