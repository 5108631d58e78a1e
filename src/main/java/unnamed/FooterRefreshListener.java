/*
 * Pull-up on the contacts list: the page number is raised before loading, so each pull fetches the
 * next page.
 */
package unnamed;

import com.gartenix.Quick.ui.ContactsActivity;
import com.gartenix.Quick.widgets.PullToRefreshView;

/**
 * 上拉加载下一页联系人。
 */
public class FooterRefreshListener implements PullToRefreshView.OnFooterRefreshListener {
	final ContactsActivity activity;

	public FooterRefreshListener(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		ContactsActivity.setPage(activity, ContactsActivity.getPage(activity) + 1);
		int action = ContactsActivity.getAction(activity);
		// Action 1 is sent as type 6; any other action is passed through unchanged.
		activity.loadUserList(action == 1 ? 6 : action);
	}
}
