/*
 * Supplies thumbnail ImageViews for a list of image URLs, sized from a quarter of
 * Constants.offsetX. Images load through the shared Universal Image Loader with memory and disk
 * caching, EXIF orientation and RGB_565 bitmaps. A list of zero or one URL switches the scale type
 * to FIT_CENTER: getView then starts the view large, and ThumbnailLoadListener resizes it to the
 * bitmap's aspect once it loads. Longer lists use CENTER_CROP.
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

public class ThumbnailAdapter extends BaseAdapter {	
	private ArrayList<Integer> indexList;
	ImageView.ScaleType scaleType;
	private Context context;
	Handler handler;
	private List<String> urls;
	private int thumbSize;
	DisplayImageOptions displayOptions;
	
	int column, jitter;

	public void setTaskAdapter(TaskListAdapter3 taskAdapter) {
		this.taskAdapter = taskAdapter;
	}

	private TaskListAdapter3 taskAdapter;
	
	public ThumbnailAdapter(Context context, List<String> urls, Handler handler) {
		this.scaleType = ImageView.ScaleType.CENTER_CROP;
		// jitter ends as 0 or 4: the coin flip gives 0 or 1, and (1*4)%5 is 4.
		jitter = (int)(Math.random() > 0.5 ? 1 : 0);
		jitter = (jitter * 4) % 5;
		this.context = context;
		this.urls = urls;
		this.handler = handler;
		if (this.urls != null) {
			// A single image, or an empty list, is fitted instead of cropped.
			if (this.urls.size() <= 1) {
				this.scaleType = ImageView.ScaleType.FIT_CENTER;
			}
		}
		displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		this.thumbSize = (int) (Constants.offsetX / 4);
	}
	
	public ThumbnailAdapter(Context context, List<String> urls, Handler handler, int column) {
		this.scaleType = ImageView.ScaleType.CENTER_CROP;
		jitter = (int)(Math.random() > 0.5 ? 1 : 0);
		jitter = (jitter * 4) % 5;
		this.context = context;
		this.urls = urls;
		this.handler = handler;
		if (this.urls != null) {
			if (this.urls.size() <= 1) {
				this.scaleType = ImageView.ScaleType.FIT_CENTER;
			}
		}
		displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		// Only this constructor sets column; with the other constructor it stays 0.
		this.column = column;
		this.thumbSize = (int) (Constants.offsetX / 4);
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int arg0) {
		return urls.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is built on every call and convertView is not reused, so each cell gets
		// its own load listener.
		ImageView thumbImage = new ImageView(context);
		String url = urls.get(position);
		// Recomputes thumbSize when the constructor left it at zero or below.
		if (thumbSize <= 0) {
			thumbSize = (int) (Constants.offsetX / 4);
		}
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(thumbSize, thumbSize);
		// With offsetX 1080, thumbSize is 270: a fitted single image starts at 810x810, lists of 2
		// to 4 get 405x405 cells, and longer lists get 270x270. The two size rules never overlap,
		// because FIT_CENTER needs at most one URL.
		if (scaleType == ImageView.ScaleType.FIT_CENTER) {
			layoutParams.width = thumbSize * 3;
			layoutParams.height = thumbSize * 3;
		}
		if (urls.size() > 1 && urls.size() <= 4) {
			layoutParams.width = (int) (1.5 * thumbSize);
			layoutParams.height = (int) (1.5 * thumbSize);
		}
		thumbImage.setLayoutParams(layoutParams);
		ImageLoader.getInstance().displayImage(url, thumbImage, displayOptions, new ThumbnailLoadListener(this));
		return thumbImage;
	}
}
