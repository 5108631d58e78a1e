/*
 * Opens the image pager when a cell of a task's photo grid is tapped, passing the tapped position
 * and the whole URL list so the pager can start at that image.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.Quick.ui.ImagePagerActivity;

import java.util.ArrayList;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final TaskListAdapter adapter;

    private final ArrayList images;

    ImageItemClickListener(TaskListAdapter taskListAdapter, ArrayList urls) {
        adapter = taskListAdapter;
        images = urls;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(adapter.context, ImagePagerActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("images", images);
        // Needed for starting an activity from a context that may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }
}
