/*
 * Opens the full-screen image pager when a task image is tapped. It passes the tapped position and
 * the task's image URLs, so the pager can start at that image.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.Quick.ui.ImagePagerActivity;
import com.gartenix.Quick.ui.TaskDetailsActivity;

import java.util.ArrayList;

/**
 * Opens the image pager at the tapped position with every image of the task.
 */
public class TaskDetailsImageClickListener implements AdapterView.OnItemClickListener {
	final TaskDetailsActivity activity;

	public TaskDetailsImageClickListener(TaskDetailsActivity act) {
		activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity.getApplicationContext(), ImagePagerActivity.class);
		intent.putExtra("position", position);
		// The URLs are copied into an ArrayList because putStringArrayListExtra accepts only that
		// type.
		intent.putStringArrayListExtra("images", new ArrayList<String>(TaskDetailsActivity.getImageUrls(activity)));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
