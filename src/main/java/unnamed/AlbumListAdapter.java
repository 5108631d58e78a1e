/*
 * Backs a list of album rows from the list passed in, filling each row from the AlbumInfo at its
 * position. Covers load asynchronously through the image loader singleton, and rows reuse recycled
 * views.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of the album list: cover, folder name and image count.
 */
public class AlbumListAdapter extends BaseAdapter {
	private final Context context;
	private final List<AlbumInfo> albums;

	public AlbumListAdapter(Context context, List<AlbumInfo> albums) {
		this.context = context;
		this.albums = albums;
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row is inflated only when no recycled view is offered. Otherwise the old row
			// is refilled, so every field below must be set on each call.
			convertView = View.inflate(context, R.layout.item_image_bucket, null);
		}
		AlbumInfo album = albums.get(position);
		// The selection mark from the shared row layout stays hidden in this list.
		convertView.findViewById(R.id.isselected).setVisibility(View.GONE);
		((TextView) convertView.findViewById(R.id.name)).setText(album.getName());
		((TextView) convertView.findViewById(R.id.count)).setText(Math.max(album.getCount(), 0) + "");
		ImageView cover = (ImageView) convertView.findViewById(R.id.image);
		// Without a cover path the bitmap is cleared, so a recycled row does not keep the previous
		// album's cover.
		if (album.getCoverPath() != null) {
			ImageLoader.getInstance().displayImage("file://" + album.getCoverPath(), cover, Constants.defaultImageOptions);
		} else {
			cover.setImageBitmap(null);
		}
		return convertView;
	}
}
