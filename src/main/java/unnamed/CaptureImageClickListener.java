/*
 * Handles a dialog choice by launching the system camera. The output goes to a new JPEG path under
 * the upload directory. That path is first stored on the activity so its result handling can find
 * the photo later.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.gartenix.Quick.ui.PerfectInformationActivity;

import java.io.File;
import java.util.Date;

public class CaptureImageClickListener implements DialogInterface.OnClickListener{

	final PerfectInformationActivity activity;
	
	public CaptureImageClickListener(PerfectInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, int which) {
		dialog.dismiss();
		// 相机拍摄
		Intent intent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The file name is the current time in milliseconds, for example 12345.jpg, so each
		// capture gets a fresh path.
		activity.cameraImagePath = Constants.UPLOAD_DIR_ABSOLUTE + "/"
				+ new Date().getTime() + ".jpg";
		intent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(activity.cameraImagePath)));
		// When the activity is hosted inside a parent activity, the parent starts the camera, so
		// the result with request code 257 is delivered to the parent instead.
		if (activity.getParent() != null) {
			activity.getParent().startActivityForResult(intent,
					257);
		} else {
			activity.startActivityForResult(intent,
					257);
		}
	}

}
