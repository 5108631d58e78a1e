/*
 * Dispatches user info results by operation code, 513 to onDetailsResponse and 514 to
 * onUpdateResponse; the same codes map to other calls in other callbacks, e.g. 513 is an update in
 * UserImageEditUploadCallback.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.UserInfoEditActivity;

public class UserInfoEditUploadCallback extends RequestCallback {
	final UserInfoEditActivity activity;

	public UserInfoEditUploadCallback(UserInfoEditActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result, int operation) {
		super.onSuccess(result, operation);
		switch (operation) {
		case 513:
			UserInfoEditActivity.onDetailsResponse(activity, result);
			break;
		case 514:
			UserInfoEditActivity.onUpdateResponse(activity, result);
			break;
		default:
			break;
		}
	}
}
