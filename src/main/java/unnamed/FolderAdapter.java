/*
 * Builds each row of the photo picker's folder list from an ImageFolder: the count is the size of
 * its image list, and the cover comes from the thumbnail cache by cover id when present, else from
 * the cover URI.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of the picker's folder list: cover, name and photo count.
 */
public class FolderAdapter extends BaseAdapter {
	private final Activity activity;
	private final List<ImageFolder> folders;

	public FolderAdapter(Activity activity, List<ImageFolder> folders) {
		this.activity = activity;
		this.folders = folders;
	}

	@Override
	public int getCount() {
		return folders.size();
	}

	@Override
	public Object getItem(int position) {
		return folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_image_bucket, null);
		}
		ImageFolder folder = folders.get(position);
		ImageView cover = (ImageView) convertView.findViewById(R.id.image);
		// The selection marker of the shared row layout is always hidden in this list.
		convertView.findViewById(R.id.isselected).setVisibility(View.GONE);
		((TextView) convertView.findViewById(R.id.name)).setText(folder.getName());
		((TextView) convertView.findViewById(R.id.count)).setText(folder.getImages().size() + "");
		String thumb = ThumbnailCache.get(folder.getCoverId());
		// Universal Image Loader loads the chosen URI asynchronously with the shared options,
		// which cache in memory and on disk.
		ImageLoader.getInstance().displayImage(thumb != null ? thumb : folder.getCoverUri(), cover, Constants.defaultImageOptions);
		return convertView;
	}
}
