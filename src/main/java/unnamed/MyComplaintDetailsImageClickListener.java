/*
 * Opens the image pager at the tapped position. It uses the image list given to the constructor
 * rather than reading the list from the activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.Quick.ui.ImagePagerActivity;
import com.gartenix.Quick.ui.MyComplaintDetailsActivity;

import java.util.ArrayList;

public class MyComplaintDetailsImageClickListener implements AdapterView.OnItemClickListener {

	final MyComplaintDetailsActivity activity;
	private final ArrayList images;

	public MyComplaintDetailsImageClickListener(MyComplaintDetailsActivity activity, ArrayList images) {
		this.activity = activity;
		this.images = images;
	}

	/**
	 * The raw ArrayList is passed on as a string list, so every element must be a String.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {


		Intent intent = new Intent(activity.getApplicationContext(), ImagePagerActivity.class);
		intent.putExtra("position", position);
		// The same list object that was given to the constructor is passed to the intent.
		intent.putStringArrayListExtra("images", images);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
