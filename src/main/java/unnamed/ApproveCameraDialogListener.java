/*
 * Launches the camera when a dialog item in ApproveActivity is chosen. A time-stamped JPEG path in
 * the upload directory is stored on the activity before the intent starts and is passed as the
 * capture output, with request code 257.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.gartenix.Quick.ui.ApproveActivity;

import java.io.File;
import java.util.Date;

public class ApproveCameraDialogListener implements DialogInterface.OnClickListener {

    final ApproveActivity activity;

    public ApproveCameraDialogListener(final ApproveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();

        final Intent photoIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The file name is the current time in milliseconds followed by .jpg, so captures taken in
        // different milliseconds get different files.
        ApproveActivity.setCameraPath(activity, Constants.UPLOAD_DIR_ABSOLUTE + "/"
                + new Date().getTime() + ".jpg");
        photoIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(ApproveActivity.getCameraPath(activity))));
        activity.startActivityForResult(photoIntent, 257);
    }
}
