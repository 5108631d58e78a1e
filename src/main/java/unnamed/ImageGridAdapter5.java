/*
 * Supplies square ImageViews for a grid of image URLs and loads each one through the Universal
 * Image Loader singleton, with memory and disk caching and RGB_565 bitmaps. Cell size derives from
 * Constants.offsetX: a quarter of it by default, three times that when the list holds at most one
 * image, and one and a half times that for exactly four. After each load, ImageGridLoadListener
 * reads scaleType back from this adapter to apply it. For the single-image case it also resizes
 * the view to the bitmap's proportions.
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
import android.widget.ImageView.ScaleType;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageGridAdapter5 extends BaseAdapter {

	int columnCount;

	private Context context;
	/**
	 * 图片地址集合
	 */
	private List<String> imageUrls;
	Handler handler;
	private ArrayList<Integer> imageIds;
	int randomOffset = (Math.random() > 0.5 ? 1 : 0) * 4 % 5;
	private TaskListAdapter5 taskAdapter;

	public void setTaskAdapter(TaskListAdapter5 taskAdapter) {
		this.taskAdapter = taskAdapter;
	}

	public ImageGridAdapter5(Context context, List<String> imageUrls,
			Handler handler) {
		this.context = context;
		this.imageUrls = imageUrls;
		this.handler = handler;

		// At most one URL switches to FIT_CENTER, which enlarges the cell in getView and tells the
		// load listener to fit the view to the bitmap.
		if (imageUrls != null && imageUrls.size() <= 1)
			scaleType = ScaleType.FIT_CENTER;

		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		imageSize = (int) (Constants.offsetX / 4.0F);
	}

	public ImageGridAdapter5(Context context, List<String> imageUrls,
			Handler handler, int columnCount) {
		this.context = context;
		this.imageUrls = imageUrls;
		this.handler = handler;

		if (imageUrls != null && imageUrls.size() <= 1)
			scaleType = ScaleType.FIT_CENTER;

		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		this.columnCount = columnCount;
		imageSize = (int) (Constants.offsetX / 4.0F);
	}

	private int imageSize;

	@Override
	public int getCount() {

		return imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(context);

		String url = imageUrls.get(position);

		// Recomputed here so that a Constants.offsetX that was zero or less at construction is
		// picked up once it has a positive value.
		if (imageSize <= 0) {
			imageSize = (int) (Constants.offsetX / 4.0F);
		}

		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				imageSize, imageSize);

		// With offsetX 1080, imageSize is 270: a single image gets an 810 by 810 cell and a
		// four-image list gets 405 by 405 cells. The two cases never overlap, because FIT_CENTER
		// needs at most one URL.
		if (scaleType == ScaleType.FIT_CENTER) {
			params.width = (int) imageSize * 3;
			params.height = (int) imageSize * 3;
		}
		if (imageUrls.size() == 4) {
			params.width = (int) (imageSize * 1.5);
			params.height = (int) (imageSize * 1.5);
		}

		imageView.setLayoutParams(params);

		ImageLoader.getInstance().displayImage(url, imageView,
				displayOptions, new ImageGridLoadListener(this));
		return imageView;
	}

	DisplayImageOptions displayOptions;

	ScaleType scaleType = ScaleType.CENTER_CROP;

}
