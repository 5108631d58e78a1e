/*
 * Opens the image grid screen for the tapped bucket. It passes that bucket's image list as the
 * "imagelist" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.Quick.ui.ImageGridActivity;
import com.gartenix.Quick.ui.PicListActivity;

import java.io.Serializable;

public class PicListItemClickListener implements AdapterView.OnItemClickListener {

	final PicListActivity activity;

	public PicListItemClickListener(PicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent = new Intent(activity, ImageGridActivity.class);
		// The list is cast to Serializable. If its runtime type does not implement Serializable,
		// the cast throws ClassCastException.
		intent.putExtra("imagelist", (Serializable) this.activity.buckets.get(position).imageList);
		this.activity.startActivity(intent);

	}

}
