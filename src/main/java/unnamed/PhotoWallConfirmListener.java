/*
 * Returns the selected photo paths to the caller and closes the photo wall.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.Quick.ui.PhotoWallActivity;

import java.util.ArrayList;

public class PhotoWallConfirmListener implements View.OnClickListener {
	final PhotoWallActivity activity;

	public PhotoWallConfirmListener(PhotoWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> selectedImages = PhotoWallActivity.getSelectedPhotos(this.activity);
		Intent intent = new Intent();
		// The code is 100 when a list is present and 101 when it is null. In the null case "paths"
		// is sent as null.
		intent.putExtra("code", selectedImages != null ? 100 : 101);
		intent.putStringArrayListExtra("paths", selectedImages);
		// A result of -1 is Activity.RESULT_OK.
		this.activity.setResult(-1, intent);
		this.activity.finish();

	}

}
