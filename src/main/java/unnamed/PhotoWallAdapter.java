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

import java.util.List;

/**
 * The photo wall grid; each cell's check box marks the photo, kept by position.
 */
public class PhotoWallAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> paths;
	private final SparseBooleanArray checked = new SparseBooleanArray();

	public PhotoWallAdapter(Context context, List<String> paths) {
		this.context = context;
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return paths == null ? 0 : paths.size();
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
		ImageView image = (ImageView) convertView.findViewById(R.id.img_photo_preview_item);
		ToggleButton box = (ToggleButton) convertView.findViewById(R.id.btn_is_select);
		box.setOnCheckedChangeListener(null);
		box.setChecked(checked.get(position));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				checked.put(position, isChecked);
			}
		});
		ImageLoader.getInstance().displayImage("file://" + paths.get(position), image, Constants.defaultImageOptions);
		return convertView;
	}

	public SparseBooleanArray getCheckedStates() {
		return checked;
	}

	public void clearSelection() {
		checked.clear();
	}
}
