/*
 * Supplies one image view per URL for a grid and loads each picture asynchronously through
 * Universal Image Loader, caching in memory and on disk. Cell size is Constants.offsetX divided by
 * four. It is enlarged for single-image and four-image sets, and the scale type chosen at
 * construction decides both cropping and enlargement.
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

public class ImageGridAdapter4 extends BaseAdapter {

    private ArrayList<Integer> indexList;
    int randomOffset = (Math.random() > 0.5 ? 1 : 0) * 4 % 5;
    ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private Context context;
    private List<String> imageUrls;
    private int imageSize;
    int gridColumns;
    Handler handler;
    private TaskListAdapter4 owner;

    public void setOwner(TaskListAdapter4 t) {
        owner = t;
    }

    public ImageGridAdapter4(Context paramContext, List<String> imageUrls, Handler handler) {
        context = paramContext;
        this.imageUrls = imageUrls;
        this.handler = handler;
        // Zero or one URL switches to FIT_CENTER, so a lone picture is shown whole rather than
        // cropped. The choice is made once here, so later changes to the list do not revisit it.
        if (this.imageUrls != null && this.imageUrls.size() <= 1) {
            scaleType = ImageView.ScaleType.FIT_CENTER;
        }
        // RGB_565 stores two bytes per pixel instead of the four used by ARGB_8888, which halves
        // bitmap memory. EXIF orientation is honoured so rotated photos display upright.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        imageSize = (int) (Constants.offsetX / 4.0F);

    }

    public ImageGridAdapter4(Context paramContext, List<String> paramList, Handler paramHandler, int gridColumns) {
        context = paramContext;
        imageUrls = paramList;
        handler = paramHandler;
        if (imageUrls != null && imageUrls.size() <= 1) {
            scaleType = ImageView.ScaleType.FIT_CENTER;
        }
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        this.gridColumns = gridColumns;
        imageSize = (int) (Constants.offsetX / 4.0F);
    }

    public int getCount() {
        return imageUrls.size();
    }

    public Object getItem(int paramInt) {
        return imageUrls.get(paramInt);
    }

    public long getItemId(int paramInt) {
        return paramInt;
    }

    DisplayImageOptions imageOptions;

    public View getView(final int position, View paramView, ViewGroup paramViewGroup) {
        // A new ImageView is built on every call, and the recycled view in paramView is not
        // reused.
        ImageView imageView = new ImageView(context);
        String path = imageUrls.get(position);

        // If Constants.offsetX was still zero when the adapter was built, the size is recomputed
        // here at bind time.
        if (imageSize <= 0) {
            imageSize = (int) (Constants.offsetX / 4.0F);
        }

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(imageSize, imageSize);
        // Sizing example with offsetX 1080: imageSize is 270, so a normal cell is 270x270. A
        // single FIT_CENTER image becomes 810x810, and a set of exactly four becomes 405x405.
        if (scaleType == ImageView.ScaleType.FIT_CENTER) {
            params.width = imageSize * 3;
            params.height = imageSize * 3;
        }

        if (imageUrls.size() == 4) {
            params.width = (int) (imageSize * 1.5);
            params.height = (int) (imageSize * 1.5);
        }
        imageView.setLayoutParams(params);

        // The listener is built with this adapter and is passed to the loader together with the
        // cached display options.
        ImageLoader.getInstance().displayImage(path, imageView, imageOptions,
                new ScaleTypeImageListener(this));
        return imageView;
    }

}
