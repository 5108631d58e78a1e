/*
 * Opens the camera for ApproveVipActivity when a dialog item is chosen. Any bitmap the activity
 * holds is released first. A time-stamped JPEG path in the upload directory is then stored and
 * passed as the capture output, under request code 257.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.gartenix.Quick.ui.ApproveVipActivity;

import java.io.File;
import java.util.Date;

public class ApproveVipCameraDialogListener implements DialogInterface.OnClickListener {

    final ApproveVipActivity activity;

    public ApproveVipCameraDialogListener(final ApproveVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();

        // The held bitmap is recycled only if it has not been recycled already. The field is
        // cleared in either case, so later code sees null.
        if (ApproveVipActivity.getBitmap(activity) != null){
            if (ApproveVipActivity.getBitmap(activity).isRecycled() == false){
                ApproveVipActivity.getBitmap(activity).recycle();
            }
            ApproveVipActivity.setBitmap(activity, null);
        }

        final Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ApproveVipActivity.setImagePath(activity, Constants.UPLOAD_DIR_ABSOLUTE + "/"
                + new Date().getTime() + ".jpg");
        photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(ApproveVipActivity.getImagePath(activity))));
        activity.startActivityForResult(photoIntent, 257);
    }
}
