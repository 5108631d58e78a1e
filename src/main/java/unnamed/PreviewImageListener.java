/*
 * Puts a finished bitmap onto the ImageView given at construction rather than the view the loader
 * passes in. Start, failure and cancel events do nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

class PreviewImageListener implements ImageLoadingListener {
    private final ImageView target;
    final PhotoPreviewAdapter owner;
    PreviewImageListener(PhotoPreviewAdapter owner,ImageView target) {
        this.owner=owner;
        this.target = target;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Each preview load gets its own listener, so the target is the ImageView that load was
        // started for.
        this.target.setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
