/*
 * Opens the full-screen image pager when a thumbnail in a task's image grid is tapped. It passes
 * the tapped index as "position" and the row's whole URL list as "images", so the pager can open
 * on that picture. For example, tapping the third thumbnail sends 2.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.Quick.ui.ImagePagerActivity;

import java.util.ArrayList;

class ImageItemClickListener2 implements AdapterView.OnItemClickListener {
	/**
	 * A raw ArrayList that getView fills with full image URL strings, as putStringArrayListExtra
	 * expects.
	 */
	private final ArrayList imageUrls;
	final TaskListAdapter2 adapter;

	ImageItemClickListener2(TaskListAdapter2 taskListAdapter2, ArrayList arraylist) {
		adapter = taskListAdapter2;
		imageUrls = arraylist;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int position, long paramLong) {
		Intent intent = new Intent(adapter.context, ImagePagerActivity.class);
		intent.putExtra("position", position);
		intent.putStringArrayListExtra("images", imageUrls);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.context.startActivity(intent);

	}
}
