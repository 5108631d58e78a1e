/*
 * Opens the full-screen image pager when an image in the post's grid is tapped. It passes the
 * whole list of image URLs along with the tapped position.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.Quick.ui.ImagePagerActivity;
import com.gartenix.Quick.ui.MessageDetailsActivity;

public class MessageDetailsImageClickListener implements AdapterView.OnItemClickListener {

	final MessageDetailsActivity activity;

	public MessageDetailsImageClickListener(MessageDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(activity.getApplicationContext(), ImagePagerActivity.class);
		// The tapped grid position becomes the starting index into the image list, so the grid and
		// the list must be in the same order.
		intent.putExtra("position", position);
		intent.putStringArrayListExtra("images", MessageDetailsActivity.getImageUrls(activity));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
