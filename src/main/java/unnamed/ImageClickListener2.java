/*
 * Opens the image pager when an item in the event details gallery is tapped, passing the tapped
 * position and the activity's full list of image paths.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.Quick.ui.EventDetailsActivity;
import com.gartenix.Quick.ui.ImagePagerActivity;

import java.util.ArrayList;

/**
 * 图片点击监听
 *
 */
public class ImageClickListener2 implements AdapterView.OnItemClickListener {
    final EventDetailsActivity activity;

    public ImageClickListener2(EventDetailsActivity eventDetailsActivity) {
        activity = eventDetailsActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(activity.getApplicationContext(), ImagePagerActivity.class);
        intent.putExtra("position", position);
        // The cast requires getImagePaths to return an ArrayList; any other List type throws
        // ClassCastException here.
        intent.putStringArrayListExtra("images", (ArrayList<String>) EventDetailsActivity.getImagePaths(activity));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
