/*
 * Receives the bitmap chosen through BitmapPicker and passes it straight to the image editing
 * activity for upload, with no checks of its own.
 */
package unnamed;

import android.graphics.Bitmap;

import com.gartenix.Quick.ui.UserImageEditActivity;

public class UserImageEditBitmapListener implements BitmapPicker.OnBitmapSelectedListener {
	final UserImageEditActivity activity;

	public UserImageEditBitmapListener(UserImageEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBitmapSelected(Bitmap bitmap) {
		UserImageEditActivity.uploadBitmapFrom(activity, bitmap);
	}
}
