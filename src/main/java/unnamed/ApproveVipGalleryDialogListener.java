/*
 * Starts the system image picker for ApproveVipActivity when a dialog item is chosen. The picker
 * is limited to images in external media storage and uses request code 258.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.gartenix.Quick.ui.ApproveVipActivity;

public class ApproveVipGalleryDialogListener implements DialogInterface.OnClickListener {

    final ApproveVipActivity activity;

    public ApproveVipGalleryDialogListener(final ApproveVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();

        // As on the camera path, a live bitmap is recycled and the reference is cleared before a
        // new image is picked.
        if (ApproveVipActivity.getBitmap(activity) != null){
            if (ApproveVipActivity.getBitmap(activity).isRecycled() == false){
                ApproveVipActivity.getBitmap(activity).recycle();
            }
            ApproveVipActivity.setBitmap(activity, null);
        }

        final Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 258);
    }
}
