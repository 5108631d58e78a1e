package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.UserHomePageActivity;

/**
 * Shows a progress dialog while an upload runs and routes results 515 and 516.
 */
public class UserHomePageProgressCallback extends ResponseCallback {
	final UserHomePageActivity activity;

	public UserHomePageProgressCallback(UserHomePageActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onUploadStart() {
		// The dialog opened here is closed in onUploadFinish.
		this.activity.loadingDialog.setMessage("正在上传......");
		this.activity.loadingDialog.show();
	}

	@Override
	public void onUploadResult(String result, int operation) {
		super.onUploadResult(result, operation);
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
	public void onUploadFinish() {
		// Dismisses the dialog opened in onUploadStart, whatever the result was.
		this.activity.loadingDialog.dismiss();
	}
}
