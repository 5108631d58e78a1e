/*
 * Closes the dialog, then starts an ACTION_PICK over the external media store limited to image
 * types; the chosen image comes back to ApproveActivity's result handling under request code 258.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.gartenix.Quick.ui.ApproveActivity;

/**
 * The "相册" choice of the approval photo dialog: opens the gallery picker (request 258).
 */
public class GalleryDialogListener implements DialogInterface.OnClickListener {
	final ApproveActivity activity;

	public GalleryDialogListener(ApproveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, 258);
	}
}
