/*
 * When the home page scroll view reaches its bottom, reloads data according to the user mode, then
 * posts message 1 to the activity's handler 120 ms later.
 */
package unnamed;

import com.gartenix.Quick.ui.UserHomePageActivity;

public class UserHomePageScrollListener implements EdgeScrollView.OnBorderListener {
	final UserHomePageActivity activity;

	public UserHomePageScrollListener(UserHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTopReached() {

	}

	@Override
	public void onBottomReached() {
		// Mode 3 calls initHttpClient, mode 7 reloads the details for the stored user id, and any
		// other mode goes straight to the delayed message.
		if (UserHomePageActivity.getUserMode(activity) == 3) {
			activity.initHttpClient();
		} else if (UserHomePageActivity.getUserMode(activity) == 7) {
			activity.loadUserDetails(UserHomePageActivity.getUserId(activity));
		}
		UserHomePageActivity.getHandler(activity).sendEmptyMessageDelayed(1, 120);
	}
}
