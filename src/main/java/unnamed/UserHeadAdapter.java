/*
 * Supplies the cells of a photo grid: one ImageView per uploaded image, loaded from the picture
 * server, plus an add icon after them on one's own page, capped at eight cells in all.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Image;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 个人主页的照片墙，最多8格；自己的主页在照片后多一个"添加"格。
 */
public class UserHeadAdapter extends BaseAdapter {
	private static final int MAX_COUNT = 8;
	private final Context context;
	private final List<Image> images;
	private final boolean isSelf;

	public UserHeadAdapter(Context context, List<Image> images, boolean isSelf) {
		this.context = context;
		this.images = images;
		this.isSelf = isSelf;
	}

	@Override
	public int getCount() {
		// With 3 images on one's own page the count is 4 and cell 3 is the add icon; with 8 images
		// the cap holds the count at 8, so the add cell drops out.
		return Math.min(images.size() + (isSelf ? 1 : 0), MAX_COUNT);
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no Image, so callers get null for that position.
		return position < images.size() ? images.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Each newly created cell is one fifth of Constants.offsetX tall.
			imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (Constants.offsetX / 5)));
		}
		if (position < images.size()) {
			ImageLoader.getInstance().displayImage("http://picture.photos.example/uploadfiles/" + images.get(position).getPath(), imageView);
		} else {
			// A recycled view may still have an image load pending from an earlier position;
			// cancelling it stops that load from replacing the add icon.
			ImageLoader.getInstance().cancelDisplayTask(imageView);
			imageView.setImageResource(R.drawable.homepage_icon_add);
		}
		return imageView;
	}
}
