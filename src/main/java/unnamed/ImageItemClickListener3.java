/*
 * Grid item click handler that ignores which cell was tapped and tells the activity's adapter its
 * data changed, so the grid rebinds its visible cells.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.gartenix.Quick.ui.ImageGridActivity;

public class ImageItemClickListener3 implements AdapterView.OnItemClickListener {
    final ImageGridActivity activity;
    public ImageItemClickListener3(ImageGridActivity imageGridActivity) {
       activity=imageGridActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        activity.adapter.notifyDataSetChanged();
    }
}
