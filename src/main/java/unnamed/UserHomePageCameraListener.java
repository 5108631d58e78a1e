/*
 * Dialog choice that starts the camera: it closes the dialog, builds a new JPEG path in the upload
 * directory, stores it on the activity and launches the capture with request code 769.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.gartenix.Quick.ui.UserHomePageActivity;

import java.io.File;
import java.util.Date;

public class UserHomePageCameraListener implements DialogInterface.OnClickListener {

	final UserHomePageActivity activity;

	public UserHomePageCameraListener(UserHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The file is named after the current time in milliseconds; the path is stored before the
		// intent is built because EXTRA_OUTPUT reads it back from the activity.
		UserHomePageActivity.setCameraPath(activity, Constants.UPLOAD_DIR_ABSOLUTE + "/" + new Date().getTime() + ".jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(UserHomePageActivity.getCameraPath(activity))));
		activity.startActivityForResult(intent, 769);
	}
}
