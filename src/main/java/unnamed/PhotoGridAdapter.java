/*
 * Supplies ImageView cells for a grid of image URLs and hands each load to the shared image loader
 * with a GridImageLoadListener, which may resize the cell afterwards. The URL count at
 * construction fixes the layout: one URL or none switches to FIT_CENTER for a single large image,
 * and four URLs get larger cells. Every other count uses squares a quarter of Constants.offsetX
 * wide.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class PhotoGridAdapter extends BaseAdapter {
    private ArrayList<Integer> selectedIndexes;
    Handler handler;
    private Context context;
    private List<String> imageUrls;
    private TaskListAdapter extraHelper;
    DisplayImageOptions displayOptions;
    private int thumbSize;
    /**
     * GridImageLoadListener reads this field and resizes cells only when it is FIT_CENTER.
     */
    ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    int cellCount;
    int randomOffset = (Math.random() > 0.5d ? 1 : 0) * 4 % 5;

    public PhotoGridAdapter(Context context, List<String> imgUrls, Handler handler, int cellCount) {
        this.context = context;
        this.imageUrls = imgUrls;
        this.handler = handler;
        if (this.imageUrls != null && this.imageUrls.size() <= 1) {
            this.scaleType = ImageView.ScaleType.FIT_CENTER;
        }
        // RGB_565 bitmaps use two bytes per pixel, half as much as ARGB_8888, but have no alpha.
        this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        this.cellCount = cellCount;
        this.thumbSize = (int) (Constants.offsetX / 4.0f);
    }

    /**
     * Unlike the other constructor, this one leaves cellCount at 0.
     */
    public PhotoGridAdapter(Context context, List<String> imgUrls, Handler handler) {
        this.context = context;
        this.imageUrls = imgUrls;
        this.handler = handler;
        if (this.imageUrls != null && this.imageUrls.size() <= 1) {
            this.scaleType = ImageView.ScaleType.FIT_CENTER;
        }
        this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        this.thumbSize = (int) (Constants.offsetX / 4.0f);
    }

    @Override
    public int getCount() {
        return this.imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return this.imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ImageView is made on every call, and convertView is never reused.
        ImageView view = new ImageView(this.context);
        String path = this.imageUrls.get(position);
        // If offsetX was still 0 or very small when the adapter was built, thumbSize is computed
        // again here.
        if (this.thumbSize <= 0) {
            this.thumbSize = (int) (Constants.offsetX / 4.0f);
        }
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(this.thumbSize, this.thumbSize);
        // With offsetX 1080, thumbSize is 270. A single image then gets an 810 square cell, a
        // four-image grid gets 405 squares, and other counts keep 270.
        if (this.scaleType == ImageView.ScaleType.FIT_CENTER) {
            layoutParams.width = this.thumbSize * 3;
            layoutParams.height = this.thumbSize * 3;
        }
        if (this.imageUrls.size() == 4) {
            layoutParams.width = (int) (this.thumbSize * 1.5);
            layoutParams.height = (int) (this.thumbSize * 1.5);
        }
        view.setLayoutParams(layoutParams);
        ImageLoader.getInstance().displayImage(path, view, this.displayOptions, new GridImageLoadListener( this));
        return view;
    }
}
