/*
 * Back button of the photo picker, driven by the activity's stack depth. At depth 0 it closes the
 * activity. At depth 1 it drops the current selection, restores the album title, shows the folder
 * fragment and pops the back stack; other depths do nothing.
 */
package unnamed;

import android.view.View;

import com.gartenix.Quick.ui.SelectPhotoActivity;

public class SelectPhotoBackClickListener implements View.OnClickListener {

	final SelectPhotoActivity activity;

	public SelectPhotoBackClickListener(final SelectPhotoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// go back
		// depth 0: close the activity
		if (SelectPhotoActivity.getStackDepth(activity) == 0) {
			activity.finish();
		}
		// depth 1: return to FolderFragment
		else if (SelectPhotoActivity.getStackDepth(activity) == 1) {
			SelectPhotoActivity.setStackDepth(activity, SelectPhotoActivity.getStackDepth(activity) - 1);
			// clear photos array
			SelectPhotoActivity.getSelectedPhotos(activity).clear();
			// reset title
			SelectPhotoActivity.getTitleText(activity).setText("请选择相册");
			// go back to FolderFragment
			SelectPhotoActivity
					.getFragmentManager(activity)
					.beginTransaction()
					.show(SelectPhotoActivity.getFolderFragment(activity))
					.commit();
			// With flags 0 the entry whose id is 0 stays, and only the entries above it are
			// popped.
			SelectPhotoActivity.getFragmentManager(activity).popBackStack(0, 0);
		}
	}

}
