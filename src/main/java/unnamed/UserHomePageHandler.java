/*
 * On message 1, loads more items into the fragment of the current home page tab: tab 1 uses the
 * task fragment, tab 2 the activity fragment, and other tabs do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.Quick.ui.UserHomePageActivity;

public class UserHomePageHandler extends Handler {
	final UserHomePageActivity activity;

	public UserHomePageHandler(UserHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			if (UserHomePageActivity.getTabIndex(activity) == 1) {
				// loadMore gets true here, while the footer refresh listener passes false.
				UserHomePageActivity.getTaskFragment(activity).loadMore(true);
			}
			if (UserHomePageActivity.getTabIndex(activity) == 2) {
				UserHomePageActivity.getActivityFragment(activity).loadMore(true);
			}
			break;
		default:
			break;
		}
	}
}
