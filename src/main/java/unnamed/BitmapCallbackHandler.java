/*
 * Delivers a bitmap from the image-loading thread to an IndexedBitmapCallback on the handler's
 * thread, passing along the request code carried in arg1.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class BitmapCallbackHandler extends Handler {
    final ImageCache imageCache;

    private final ImageCache.IndexedBitmapCallback callback;

    BitmapCallbackHandler(ImageCache imageCache, ImageCache.IndexedBitmapCallback paramIndexedBitmapCallback) {
        this.imageCache = imageCache;
        this.callback = paramIndexedBitmapCallback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only what == 1 is handled, the value the loading thread sets; a null bitmap falls back
        // to the shared default, and if no default is set the callback is not called at all.
        if (msg.what == 1)
            if (msg.obj != null) {
                this.callback.onBitmapLoaded((Bitmap) msg.obj, msg.arg1);
            } else if (ImageCache.defaultBitmap != null) {
                this.callback.onBitmapLoaded(ImageCache.defaultBitmap, msg.arg1);
            }
    }
}
