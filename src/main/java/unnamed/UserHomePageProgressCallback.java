/*
 * Callback for uploads from the home page: shows the activity's loading dialog with an uploading
 * message when a request starts, dispatches successful results by operation code, and hides the
 * dialog when the request finishes.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.UserHomePageActivity;

public class UserHomePageProgressCallback extends RequestCallback {
	final UserHomePageActivity activity;

	public UserHomePageProgressCallback(UserHomePageActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onStart() {
		this.activity.loadingDialog.setMessage("正在上传......");
		this.activity.loadingDialog.show();
	}

	@Override
	public void onSuccess(String result, int operation) {
		super.onSuccess(result, operation);
		// 515 goes to onUploadResult, 516 to onUserImageUploaded; other codes are ignored.
		switch (operation) {
		case 515:
			this.activity.onUploadResult(result);
			break;
		case 516:
			this.activity.onUserImageUploaded(result);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinish() {
		this.activity.loadingDialog.dismiss();
	}
}
