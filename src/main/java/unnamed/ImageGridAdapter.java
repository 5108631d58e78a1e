package unnamed;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.gartenix.Quick.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The photo wall editor's grid over the screen's own path list. Paths added from the picker are
 * local files; the others are the user's uploaded images. In edit mode each cell has a check box,
 * and the checked positions are the selection to delete.
 */
public class ImageGridAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> paths;
	private final Set<String> localPaths = new HashSet<String>();
	private final SparseBooleanArray selection = new SparseBooleanArray();
	private boolean editMode;

	public ImageGridAdapter(Context context, List<String> paths, boolean editMode) {
		this.context = context;
		this.paths = paths;
		this.editMode = editMode;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_grid_photo_preview, null);
		}
		String path = paths.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.img_photo_preview_item);
		// Paths marked by addPhotos load from the device. Any other path is taken as a file name
		// under the upload folder on the picture server.
		String url = localPaths.contains(path) ? "file://" + path : "http://picture.photos.example/uploadfiles/" + path;
		ImageLoader.getInstance().displayImage(url, image, Constants.defaultImageOptions);
		ToggleButton box = (ToggleButton) convertView.findViewById(R.id.btn_is_select);
		// The listener is removed before setChecked. Otherwise the listener of a recycled cell
		// would write this state into the position it showed before.
		box.setOnCheckedChangeListener(null);
		box.setVisibility(editMode ? View.VISIBLE : View.GONE);
		box.setChecked(selection.get(position));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// The selection is kept by position, so it holds only while the path list keeps
				// its order. A mode switch clears it.
				selection.put(position, isChecked);
			}
		});
		return convertView;
	}

	public SparseBooleanArray getSelection() {
		return selection;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// Every mode switch drops the selection, including a switch to the same mode.
		selection.clear();
		notifyDataSetChanged();
	}

	/**
	 * After the screen removed the selected paths: clear the selection and stay in or leave edit
	 * mode.
	 */
	public void applyDeletion(boolean stayEditing) {
		setEditMode(stayEditing);
	}

	/**
	 * Marks picked photos as local files.
	 */
	public void addPhotos(List<PhotoItem> photos) {
		// Only marks the paths as local files; the path list itself is not changed here.
		for (PhotoItem photo : photos) {
			localPaths.add(photo.getPath());
		}
	}
}
