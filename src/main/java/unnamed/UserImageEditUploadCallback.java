/*
 * Dispatches image edit results by operation code, 513 to handleUpdateResponse and 516 to
 * handleDetailsResponse, and dismisses the activity's loading dialog when any request finishes.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.UserImageEditActivity;

public class UserImageEditUploadCallback extends RequestCallback {
	final UserImageEditActivity activity;

	public UserImageEditUploadCallback(UserImageEditActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result, int operation) {
		super.onSuccess(result, operation);
		switch (operation) {
		case 513:
			UserImageEditActivity.handleUpdateResponse(activity, result);
			break;
		case 516:
			UserImageEditActivity.handleDetailsResponse(activity, result);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinish() {
		// The isShowing check skips the dismiss when the dialog is already closed, e.g. after
		// UserImageEditCancelListener dismissed it.
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
	}
}
