/*
 * Routes successful results for the background editing screen to the activity after the base
 * class's success handling: operation 516 goes to onDetailsResponse, 517 to onUpdateResponse, and
 * other codes are ignored.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.UserBgEditActivity;

public class UserBgEditCallback extends RequestCallback {
	final UserBgEditActivity activity;

	public UserBgEditCallback(UserBgEditActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result, int operation) {
		super.onSuccess(result, operation);
		switch (operation) {
		case 516:
			UserBgEditActivity.onDetailsResponse(activity, result);
			break;
		case 517:
			UserBgEditActivity.onUpdateResponse(activity, result);
			break;
		default:
			break;
		}
	}
}
