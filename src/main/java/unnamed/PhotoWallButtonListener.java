/*
 * On click, delegates to the activity's static openAlbumFor with the stored activity.
 */
package unnamed;

import android.view.View;

import com.gartenix.Quick.ui.PhotoWallActivity;

public class PhotoWallButtonListener implements View.OnClickListener {
	final PhotoWallActivity activity;

	public PhotoWallButtonListener(PhotoWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		PhotoWallActivity.openAlbumFor(this.activity);
	}

}
