/*
 * Puts a bitmap from the image-loading thread into one ImageView on the handler's thread, and uses
 * the shared default bitmap when the load produced none.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageViewHandler extends Handler {
    final ImageCache imageCache;

    private final ImageView imageView;

    ImageViewHandler(ImageCache imageCache, ImageView paramImageView) {
        this.imageCache = imageCache;
        this.imageView = paramImageView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1)
            if (msg.obj != null) {
                Bitmap bitmap = (Bitmap) msg.obj;
                // A recycled bitmap is skipped, leaving the view as it was; the fallback branch
                // likewise needs a default that is not recycled.
                if (!bitmap.isRecycled() &&
                        this.imageView != null)
                    this.imageView.setImageBitmap(bitmap);
            } else if (ImageCache.defaultBitmap != null && !ImageCache.defaultBitmap.isRecycled()) {
                this.imageView.setImageBitmap(ImageCache.defaultBitmap);
            }
    }
}
