/*
 * Opens ImagePagerActivity when a thumbnail is tapped, passing a full URL for every image of the
 * post and the tapped index. URLs join the upload base path with each image's path and cover all
 * images, even when the grid shows only four. position indexes this list, so the pager starts on
 * the picture that was tapped.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.Quick.ui.ImagePagerActivity;
import com.gartenix.aafoundation.model.Image;

import java.util.ArrayList;

class ImagePreviewListener
		implements
		View.OnClickListener {

	final CircleAdapter	adapter;

	private final ArrayList<Image>	images;

	private final int			position;

	ImagePreviewListener(CircleAdapter adapter, ArrayList<Image> images, int position) {

		this.adapter = adapter;
		this.images = images;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		ArrayList<String> urls = new ArrayList<String>();
		for (Image img : images) {
			urls.add("http://picture.app-host.example/uploadfiles/" + img.getPath());
		}
		Intent intent2 = new Intent(adapter.fragment.getActivity().getApplicationContext(), ImagePagerActivity.class);
		intent2.putExtra("position", position);
		intent2.putStringArrayListExtra("images", urls);
		intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.fragment.startActivity(intent2);
	}
}
