/*
 * On a footer refresh, resets the talk screen to page 1 and reloads letters for its current user.
 * getUser must return a non-null user here, because there is no null check.
 */
package unnamed;

import com.gartenix.Quick.ui.TalkActivity;
import com.gartenix.Quick.widgets.PullToRefreshView;

public class TalkHeaderRefreshListener implements PullToRefreshView.OnFooterRefreshListener {

	
	final TalkActivity activity;
	
	public TalkHeaderRefreshListener(TalkActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		 TalkActivity.setPage(activity, 1);
		 activity.loadLetters(TalkActivity.getUser(activity).getId());
	}

}
