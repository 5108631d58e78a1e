/*
 * Shows bitmaps loaded for the folder rows of ImageBucketAdapter. A bitmap is shown only if its
 * view is still tagged with that image's path; otherwise it is logged under the adapter's tag and
 * dropped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

class BucketImageCallback implements ImageLoader3.ImageCallback {
	final ImageBucketAdapter imageBucketAdapter;

	BucketImageCallback(ImageBucketAdapter imageBucketAdapter) {
		this.imageBucketAdapter = imageBucketAdapter;
	}

	@Override
	public void onLoadComplete(ImageView imageView, Bitmap bmp, Object... params) {
		if (imageView==null || bmp==null) {
			Log.e(imageBucketAdapter.TAG, "callback, bmp null");
			return;
		}
		String path = (String) params[0];
		if (path == null || !path.equals((String) imageView.getTag())) {
			Log.e(imageBucketAdapter.TAG, "callback, bmp not match");
			return;
		}
		imageView.setImageBitmap(bmp);
	}
}
