/*
 * Runs when a dialog is cancelled: dismisses the activity's loading dialog and sets the activity's
 * cancelled flag to true.
 */
package unnamed;

import android.content.DialogInterface;

import com.gartenix.Quick.ui.UserImageEditActivity;

public class UserImageEditCancelListener implements DialogInterface.OnCancelListener {
	final UserImageEditActivity activity;

	public UserImageEditCancelListener(UserImageEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.loadingDialog.dismiss();
		UserImageEditActivity.setCancelled(activity, true);
	}
}
