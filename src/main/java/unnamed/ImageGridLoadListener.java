/*
 * Receives Universal Image Loader callbacks for cells of an ImageGridAdapter5. Only completion
 * does work: it applies the owner's scaleType and, for FIT_CENTER, sizes the view from the bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

class  ImageGridLoadListener implements ImageLoadingListener {
	final ImageGridAdapter5 owner;

	ImageGridLoadListener(ImageGridAdapter5 owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {

		// The scale type at the end is applied even when the bitmap is null; only the resizing
		// needs a bitmap.
		if (loadedImage != null) {
			if (owner.scaleType == ScaleType.FIT_CENTER) {
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						loadedImage.getWidth(), loadedImage.getHeight());

				// 按较长边限制在半屏宽度内，另一边按比例缩放
				if (loadedImage.getWidth() > loadedImage.getHeight()) {

					// With offsetX 1080, a 1600 by 900 bitmap gets width 540 and height
					// 900*540/1600, truncated to 303. Integer division always rounds the derived
					// side down.
					if (loadedImage.getWidth() > Constants.offsetX / 2.0f) {
						params.width = (int) (Constants.offsetX / 2.0f);
					} else {
						params.width = loadedImage.getWidth();
					}
					params.height = loadedImage.getHeight() * params.width
							/ loadedImage.getWidth();
				} else {

					// Square bitmaps take this branch; a 600 by 1200 bitmap gets height 540 and
					// width 270.
					if (loadedImage.getHeight() > Constants.offsetX / 2.0f) {
						params.height = (int) (Constants.offsetX / 2.0f);
					} else {
						params.height = loadedImage.getHeight();
					}
					params.width = loadedImage.getWidth() * params.height
							/ loadedImage.getHeight();
				}

				((ImageView) view).setLayoutParams(params);
			}
		}
		((ImageView) view).setScaleType(owner.scaleType);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
