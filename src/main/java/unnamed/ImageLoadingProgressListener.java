/*
 * Each pager page gets its own listener tied to that page's spinner, so several pages can load at
 * once without sharing progress state; the adapter is kept only to reach its activity for the
 * failure toast.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.gartenix.Quick.ui.ImagePagerActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows a preview page's spinner while its image loads and hides it when loading ends; a failure is
 * told with a toast.
 */
public class ImageLoadingProgressListener extends SimpleImageLoadingListener {
	final ImagePagerActivity.ImagePagerAdapter adapter;
	final ProgressBar spinner;

	public ImageLoadingProgressListener(ImagePagerActivity.ImagePagerAdapter adapter, ProgressBar spinner) {
		this.adapter = adapter;
		this.spinner = spinner;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		spinner.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		Toast.makeText(ImagePagerActivity.ImagePagerAdapter.getActivity(adapter), "图片加载失败", Toast.LENGTH_SHORT).show();
		spinner.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Hiding on both complete and fail keeps the spinner from staying visible once a load has
		// ended.
		spinner.setVisibility(View.GONE);
	}
}
