/*
 * Callback for the image edit screen that acts only on success, passing operation 514 results to
 * handleUploadResponse. The start and finish hooks are overridden as empty, so the base class's
 * start and finish handling does not run.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.UserImageEditActivity;

public class UserImageEditProgressCallback extends RequestCallback {
	final UserImageEditActivity activity;

	public UserImageEditProgressCallback(UserImageEditActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(String result, int operation) {
		super.onSuccess(result, operation);
		switch (operation) {
		case 514:
			activity.handleUploadResponse(result);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinish() {

	}
}
