/*
 * Done button of the photo picker. It returns the selected photos to the caller, wrapped in a
 * PhotoList inside a bundle under "paths", with RESULT_OK, then finishes. When nothing is selected
 * it only shows a toast and stays open.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.gartenix.Quick.ui.SelectPhotoActivity;

public class SelectPhotoDoneClickListener implements View.OnClickListener {

	final SelectPhotoActivity activity;

	public SelectPhotoDoneClickListener(SelectPhotoActivity selectPhotoActivity) {
		this.activity = selectPhotoActivity;
	}

	@Override
	public void onClick(View v) {
		// return selected photos in Intent
		// check if no selected photo, remind user
		if (SelectPhotoActivity.getSelectedPhotos(activity).size() > 0) {
			Intent intent = new Intent();
			PhotoList p = new PhotoList();
			p.setPhotos(SelectPhotoActivity.getSelectedPhotos(activity));
			// size() was already read above, so the list is non-null here and the code sent is
			// 100.
			intent.putExtra("code",SelectPhotoActivity.getSelectedPhotos(activity) != null ? 100 : 101);
			Bundle bundle = new Bundle();
			bundle.putSerializable("paths",p );
			intent.putExtra("INTENT_BUNDLE", bundle);
			// set OK result and finish
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else {
			Toast.makeText(activity, "至少选择一张图片", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
