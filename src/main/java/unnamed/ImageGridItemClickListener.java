/*
 * Opens ImagePagerActivity on the tapped image of a task's image grid. It passes the tapped
 * position and the full URL list so the pager can start at that image.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.Quick.ui.ImagePagerActivity;

import java.util.ArrayList;

class ImageGridItemClickListener implements AdapterView.OnItemClickListener {
	final TaskListAdapter3 taskAdapter;
	private final ArrayList images;

	ImageGridItemClickListener(TaskListAdapter3 taskAdapter, ArrayList images) {
		this.taskAdapter = taskAdapter;
		this.images = images;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this.taskAdapter.context, ImagePagerActivity.class);
		intent.putExtra("position", position);
		intent.putStringArrayListExtra("images", images);
		// The adapter's context is only typed as Context, and Android requires
		// FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.taskAdapter.context.startActivity(intent);
	}

}
