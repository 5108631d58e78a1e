/*
 * Opens the full-screen image pager when a thumbnail in a post's photo grid is tapped, handing it
 * every image URL of that post and the tapped index.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.Quick.ui.ImagePagerActivity;

import java.util.ArrayList;

class ImageClickListener3 implements AdapterView.OnItemClickListener {
    final SchoolCircleAdapter adapter;
    /**
     * Stored by reference: the same list the row's grid adapter was built from.
     */
    private final ArrayList imageUrls;

    ImageClickListener3(SchoolCircleAdapter adapter, ArrayList imageUrls) {
        this.adapter = adapter;
        this.imageUrls = imageUrls;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        Intent imageIntent = new Intent(adapter.activity.getApplicationContext(), ImagePagerActivity.class);
        // The grid position is passed as the starting index into the URL list.
        imageIntent.putExtra("position", position);
        imageIntent.putStringArrayListExtra("images", imageUrls);
        imageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.activity.startActivity(imageIntent);
    }
}
