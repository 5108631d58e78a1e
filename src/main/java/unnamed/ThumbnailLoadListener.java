/*
 * Finishes a thumbnail once Universal Image Loader delivers its bitmap. For fitted thumbnails it
 * resizes the view to the bitmap's aspect ratio, capping the longer side at half of
 * Constants.offsetX, and then applies the adapter's scale type even when the bitmap is null.
 * Start, cancel and failure events do nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

class ThumbnailLoadListener implements ImageLoadingListener {
	final ThumbnailAdapter adapter;

	ThumbnailLoadListener(ThumbnailAdapter thumbnailAdapter) {
		this.adapter = thumbnailAdapter;
	}

	@Override
	public void onLoadingCancelled(String arg0, View view) {
	}

	@Override
	public void onLoadingComplete(String url, View view, Bitmap image) {
		if (image != null) {
			if (this.adapter.scaleType == ImageView.ScaleType.FIT_CENTER) {
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(image.getWidth(), image.getHeight());
				// Example with offsetX 1080: a 1200x800 bitmap becomes 540x360, a 600x900 one
				// becomes 360x540, and a 400x300 one keeps its size. Square bitmaps take the
				// height branch.
				if (image.getWidth() > image.getHeight()) {
					if (image.getWidth() > Constants.offsetX/2) {
						layoutParams.width = (int) (Constants.offsetX/2);
					} else {
						layoutParams.width = image.getWidth();
					}
					layoutParams.height = layoutParams.width * image.getHeight() / image.getWidth();
				} else {
					if (image.getHeight() > Constants.offsetX/2) {
						layoutParams.height = (int) (Constants.offsetX/2);
					} else {
						layoutParams.height = image.getHeight();
					}
					layoutParams.width = image.getWidth() * layoutParams.height / image.getHeight();
				}
				((ImageView)view).setLayoutParams(layoutParams);
			}
		}
		((ImageView)view).setScaleType(this.adapter.scaleType);
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) { }

	@Override
	public void onLoadingStarted(String arg0, View arg1) { }
}
