/*
 * Tap listener for a zoomable photo: a tap anywhere on the image closes the activity that owns the
 * pager adapter.
 */
package unnamed;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

import com.gartenix.Quick.ui.ImagePagerActivity;

public class PhotoTapFinishListener implements PhotoViewAttacher.OnViewTapListener {

	/**
	 * Despite its name, this field holds the pager adapter; the activity is fetched from it
	 * through getActivity on each tap.
	 */
	final ImagePagerActivity.ImagePagerAdapter activity;

	public PhotoTapFinishListener(ImagePagerActivity.ImagePagerAdapter pagerAdapter) {
		activity = pagerAdapter;
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		ImagePagerActivity.ImagePagerAdapter.getActivity(activity).finish();
	}
}
