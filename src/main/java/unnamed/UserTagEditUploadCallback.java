/*
 * Dispatches tag editing results by operation code, 513 to dispatchUpdateResponse and 514 to
 * dispatchDetailsResponse; other codes get only the base class's success handling.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.UserTagEditActivity;

public class UserTagEditUploadCallback extends RequestCallback {
	final UserTagEditActivity activity;

	public UserTagEditUploadCallback(UserTagEditActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result, int operation) {
		super.onSuccess(result, operation);
		switch (operation) {
		case 513:
			UserTagEditActivity.dispatchUpdateResponse(activity, result);
			break;
		case 514:
			UserTagEditActivity.dispatchDetailsResponse(activity, result);
			break;
		default:
			break;
		}
	}
}
