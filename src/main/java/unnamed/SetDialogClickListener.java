package unnamed;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.SetActivity;

/**
 * click listener of the confirm button of SetActivity dialogs
 * 
 */
public class SetDialogClickListener implements View.OnClickListener {

	final SetActivity activity;
	private final int action;
	private final Dialog dialog;

	public SetDialogClickListener(SetActivity activity, int action, Dialog dialog) {
		this.activity = activity;
		this.action = action;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		// action logout
		if (action == 1) {
			activity.requestLogout();
			// auth to cancel weixin registered
			if (activity.isWeixinBound()) {
				activity.authorizePlatform(SharePlatform.WEIXIN);
			}
			// auth to cancel sina registered
			if (activity.isSinaBound()) {
				activity.authorizePlatform(SharePlatform.SINA);
			}
			// auth to cancel qq registered
			if (activity.isQqBound()) {
				activity.authorizePlatform(SharePlatform.QQ);
			}

		} else if (action == 2) {
			// validate the external device
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED)) {
				Toast.makeText(activity.getApplicationContext(), R.string.Err_SD2, Toast.LENGTH_SHORT).show();
				return;
			} else if (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
				Toast.makeText(activity.getApplicationContext(), R.string.Err_SD, Toast.LENGTH_SHORT).show();
				return;
			}
			activity.startUpdateDownload();
		}

		// Reached by logout, by a successful download trigger, and by any other action value.
		dialog.dismiss();
	}
}
