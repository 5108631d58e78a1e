/*
 * Once an image finishes loading, applies the adapter's scale type to its view. For FIT_CENTER
 * with a non-null bitmap, it first resizes the view to keep the bitmap's aspect ratio. The start,
 * failure and cancel events do nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

class ScaleTypeImageListener implements ImageLoadingListener {
	final ImageGridAdapter4 owner;

    ScaleTypeImageListener(ImageGridAdapter4 imageAdapter3) {
        owner = imageAdapter3;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failreason) {
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
    	
    	if(bitmap != null){
    		if (owner.scaleType == android.widget.ImageView.ScaleType.FIT_CENTER) {
                AbsListView.LayoutParams layoutparams = new AbsListView.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
                
                // The longer side is capped at half of Constants.offsetX and the other side is
                // scaled to match, using integer division. With offsetX 720, an 800x400 bitmap
                // gives 360x180 and a 300x600 bitmap gives 180x360. A square bitmap takes the
                // height branch.
                if(bitmap.getWidth() > bitmap.getHeight()){
                	if(bitmap.getWidth() > Constants.offsetX / 2) layoutparams.width = (int) (Constants.offsetX / 2);
                	else layoutparams.width = bitmap.getWidth();
                	layoutparams.height = layoutparams.width * bitmap.getHeight() / bitmap.getWidth();
                }else{
                	if(bitmap.getHeight() > Constants.offsetX / 2) layoutparams.height = (int) (Constants.offsetX / 2);
                	else layoutparams.height = bitmap.getHeight();
                	layoutparams.width = layoutparams.height * bitmap.getWidth() / bitmap.getHeight();
                }
            
                ((ImageView) view).setLayoutParams(layoutparams);
            }
    	}
    	((ImageView) view).setScaleType(owner.scaleType);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }
}
