/*
 * Handles taps in the user's image grid: the add cell opens the image editor for result 601, and
 * any other cell opens a full-screen pager over all the user's images starting at the tapped one.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.Quick.ui.ImagePagerActivity;
import com.gartenix.Quick.ui.UserHomePageActivity;
import com.gartenix.Quick.ui.UserImageEditActivity;
import com.gartenix.aafoundation.model.Image;

import java.util.ArrayList;

public class UserHomePageItemClickListener implements AdapterView.OnItemClickListener {

	final UserHomePageActivity activity;

	public UserHomePageItemClickListener(UserHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 7 or a position equal to the image count is treated as the add cell; e.g. with
		// 3 images, position 3 is the cell just after the last image.
		if (position == 7 || position == UserHomePageActivity.getImages(activity).size()) {
			activity.openActivityForResult(activity.getApplicationContext(), UserImageEditActivity.class, null, 601);
		} else {
			ArrayList<String> list = new ArrayList<String>();
			for (Image image : UserHomePageActivity.getImages(activity)) {
				// Each stored image path is prefixed with a fixed base URL to form the list the
				// pager receives, in the same order as the grid.
				list.add("http://media.example/uploadfiles/" + image.getPath());
			}
			Intent intent = new Intent(activity.getApplicationContext(), ImagePagerActivity.class);
			intent.putExtra("position", position);
			intent.putStringArrayListExtra("images", list);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
	}
}
