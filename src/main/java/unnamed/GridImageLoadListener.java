/*
 * Reacts to finished image loads in a photo grid cell. When the adapter uses FIT_CENTER, it
 * resizes the cell to the bitmap's aspect ratio, capping the longer side at half of
 * Constants.offsetX. In every case it applies the adapter's scale type. Start, failure and cancel
 * events are ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

class GridImageLoadListener implements ImageLoadingListener {
    final PhotoGridAdapter adapter;

    GridImageLoadListener(PhotoGridAdapter photoGridAdapter) {
        this.adapter = photoGridAdapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Resizing runs only for a non-null bitmap under FIT_CENTER, and it replaces the fixed
        // square size that getView gave the cell.
        if (!(loadedImage == null || adapter.scaleType != ImageView.ScaleType.FIT_CENTER)) {
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(loadedImage.getWidth(), loadedImage.getHeight());
            // The longer side is capped and the shorter side is scaled by the same ratio, using
            // integer division. With offsetX 1080, an 800x600 image gets width 540 and height
            // 600*540/800 = 405, while a 300x400 image stays 300x400. Square images take the
            // height branch.
            if (loadedImage.getWidth() > loadedImage.getHeight()) {
                if (loadedImage.getWidth() > Constants.offsetX / 2.0f) {
                    layoutParams.width = (int) (Constants.offsetX / 2.0f);
                } else {
                    layoutParams.width = loadedImage.getWidth();
                }
                layoutParams.height = (loadedImage.getHeight() * layoutParams.width) / loadedImage.getWidth();
            } else {
                if (loadedImage.getHeight() > Constants.offsetX / 2.0f) {
                    layoutParams.height = (int) (Constants.offsetX / 2.0f);
                } else {
                    layoutParams.height = loadedImage.getHeight();
                }
                layoutParams.width = (loadedImage.getWidth() * layoutParams.height) / loadedImage.getHeight();
            }
            ((ImageView) view).setLayoutParams(layoutParams);
        }
        ((ImageView) view).setScaleType( adapter.scaleType);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
