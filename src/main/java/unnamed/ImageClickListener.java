/*
 * Opens ImagePagerActivity when a cell of a row's image grid is tapped. It passes the tapped
 * position and that row's full URL list as extras, so the pager can start at the tapped image. The
 * adapter is held only to reach its context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.Quick.ui.ImagePagerActivity;

import java.util.ArrayList;

class ImageClickListener implements android.widget.AdapterView.OnItemClickListener {

    final TaskListAdapter4 adapter;
    private final ArrayList imageUrls;

    ImageClickListener(TaskListAdapter4 tasklistadapter4, ArrayList arraylist)
    {
        adapter = tasklistadapter4;
        imageUrls = arraylist;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long l)
    {
        Intent intent = new Intent(adapter.context, ImagePagerActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("images", imageUrls);
        // setFlags replaces any flags already on the intent rather than adding to them.
        intent.setFlags(0x10000000);
        adapter.context.startActivity(intent);
    }
}
