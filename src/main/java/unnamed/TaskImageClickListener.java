/*
 * Opens ImagePagerActivity at the tapped cell of a task's photo grid. The URL list it passes is
 * the same one the grid adapter was built from, so the position indexes into it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.Quick.ui.ImagePagerActivity;

import java.util.ArrayList;

class TaskImageClickListener implements
		AdapterView.OnItemClickListener {
	final TaskListAdapter6 owner;
	private final ArrayList images;

	TaskImageClickListener(TaskListAdapter6 adapter,
			ArrayList imageUrls) {
		owner = adapter;
		images = imageUrls;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		Intent intent = new Intent(owner.owner.getActivity()
				.getApplicationContext(), ImagePagerActivity.class);
		intent.putExtra("position", position);
		intent.putStringArrayListExtra("images", images);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Unlike the sibling listeners, this starts the activity through the fragment itself
		// rather than the application context.
		owner.owner.startActivity(intent);
	}
}
