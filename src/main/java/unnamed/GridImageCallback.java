/*
 * Applies bitmaps loaded for the cells of ImageGridAdapter3. Any bitmap whose path no longer
 * matches the ImageView's tag is dropped, because the cell has since been rebound to another
 * image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

class GridImageCallback implements ImageLoader3.ImageCallback {
	final ImageGridAdapter3 imageGridAdapter3;

	GridImageCallback(ImageGridAdapter3 imageGridAdapter3) {
		this.imageGridAdapter3 = imageGridAdapter3;
	}

	@Override
	public void onLoadComplete(ImageView imageView, Bitmap bmp, Object... params) {
		if (imageView==null || bmp==null) {
			Log.e(imageGridAdapter3.TAG, "callback, bmp null");
			return;
		}
		String path = (String) params[0];
		if (path == null || !path.equals((String) imageView.getTag())) {
			Log.e(imageGridAdapter3.TAG, "callback, bmp not match");
			return;
		}
		imageView.setImageBitmap(bmp);
	}
}
