/*
 * Shows the title bar once the scroll position moves below the top and hides it again at the top;
 * e.g. y of 0 or less gives GONE, and y of 1 gives VISIBLE.
 */
package unnamed;

import android.view.View;

import com.gartenix.Quick.ui.UserHomePageActivity;

public class UserHomePageVisibilityListener implements BaseScrollView.OnScrollChangeListener {

	final UserHomePageActivity activity;

	public UserHomePageVisibilityListener(UserHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositionChanged(int y) {
		if (y <= 0) {
			UserHomePageActivity.getTitleBar(activity).setVisibility(View.GONE);
		} else {
			UserHomePageActivity.getTitleBar(activity).setVisibility(View.VISIBLE);
		}
	}
}
