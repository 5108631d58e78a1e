/*
 * Handles a dialog choice by opening an image picker over the external media store for any image
 * type, started for a result with code 258.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.gartenix.Quick.ui.PerfectInformationActivity;

public class PickImageClickListener implements DialogInterface.OnClickListener{

	final PerfectInformationActivity activity;
	
	public PickImageClickListener(PerfectInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, int which) {
		dialog.dismiss();
		// 启动相册选择
		Intent photoChooser = new Intent(
				Intent.ACTION_PICK, null);
		photoChooser.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// Inside a parent activity the parent launches the picker, so the result with code 258 is
		// delivered to the parent, as the camera listener does with code 257.
		if (activity.getParent() != null) {
			activity.getParent().startActivityForResult(
					photoChooser,
					258);
		} else {
			activity.startActivityForResult(photoChooser,
					258);
		}
	}

}
