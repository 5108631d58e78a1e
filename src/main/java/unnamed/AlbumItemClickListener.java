package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Returns the tapped album to the photo wall: code 200 for the latest images (row 0), else code
 * 100 with its folderPath.
 */
public class AlbumItemClickListener implements AdapterView.OnItemClickListener {
	final Activity activity;
	private final List<AlbumInfo> albums;

	public AlbumItemClickListener(Activity activity, List<AlbumInfo> albums) {
		this.activity = activity;
		this.albums = albums;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Row 0 is always the latest-images entry, so no path is sent for it; every other row
		// sends its own path with code 100.
		if (position == 0) {
			intent.putExtra("code", 200);
		} else {
			intent.putExtra("code", 100);
			intent.putExtra("folderPath", albums.get(position).getPath());
		}
		// The result goes back to the activity that started this one; finish() delivers it.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
