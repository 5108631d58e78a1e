/*
 * Opens ImagePagerActivity on a grid tap, passing the tapped position and the full image list so
 * the pager can start at that image.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.gartenix.Quick.ui.ImagePagerActivity;

import java.util.ArrayList;

class  ImageGridItemClickListener2 implements OnItemClickListener {

	private final ArrayList imageList;
	final TaskListAdapter5 adapter;

	ImageGridItemClickListener2(TaskListAdapter5 adapter,
			ArrayList imageList) {
		this.adapter = adapter;
		this.imageList = imageList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long arg3) {
		Intent intent = new Intent(adapter.context, ImagePagerActivity.class);
		intent.putExtra("position", position);
		intent.putStringArrayListExtra("images", imageList);
		// NEW_TASK is needed when adapter.context is not an Activity, because starting an activity
		// from any other context requires it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.context.startActivity(intent);
	}

}
