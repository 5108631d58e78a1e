/*
 * Binds the photo picker's grid: each cell shows a photo's cached thumbnail, or its URI when none
 * is cached, and a check mark that mirrors the photo's isSelected flag. The selection lives in the
 * PhotoItem objects, so after a tap changes one photo the caller can redraw just that cell with
 * refreshItem.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.gartenix.Quick.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The picker's photo grid: a thumbnail per photo with its selection mark.
 */
public class ImageGridAdapter2 extends BaseAdapter {
	private final Context context;
	private final List<PhotoItem> photos;
	private final GridView gridView;

	public ImageGridAdapter2(Context context, List<PhotoItem> photos, GridView gridView) {
		this.context = context;
		this.photos = photos;
		this.gridView = gridView;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_grid_photo_preview, null);
		}
		PhotoItem photo = photos.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.img_photo_preview_item);
		String thumb = ThumbnailCache.get(photo.getId());
		ImageLoader.getInstance().displayImage(thumb != null ? thumb : photo.getUri(), image, Constants.defaultImageOptions);
		bindSelection(convertView, photo);
		return convertView;
	}

	private void bindSelection(View view, PhotoItem photo) {
		ToggleButton box = (ToggleButton) view.findViewById(R.id.btn_is_select);
		// The toggle takes no clicks or focus, so a tap on the cell reaches the grid's item click
		// and the mark only reflects isSelected.
		box.setClickable(false);
		box.setFocusable(false);
		box.setChecked(photo.isSelected());
	}

	/**
	 * Redraws the selection mark of one cell if it is on screen.
	 */
	public void refreshItem(int position) {
		// Grid children exist only for visible cells: position 12 with first visible 9 is child 3,
		// and an off-screen position yields null and is skipped.
		View view = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
		if (view != null) {
			bindSelection(view, photos.get(position));
		}
	}
}
