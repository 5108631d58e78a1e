/*
 * Shows or hides MainActivity's advertisement area when a message arrives. A message with what 1
 * loads the ad image and shows both the image and its linear_gg container. A message with what 2
 * hides both. Any other value is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MainActivityHandler extends Handler {

	final MainActivity activity;

	public MainActivityHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// The activity's stored ad path is appended directly to the fixed upload folder URL.
			String url = "http://picture.demoapp.example/uploadfiles/" + MainActivity.getAdImageUrl(activity);
			ImageLoader.getInstance().displayImage(url, MainActivity.getAdImageView(activity), MainActivity.getAdImageOptions(activity));
			MainActivity.getAdImageView(activity).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.linear_gg).setVisibility(View.VISIBLE);
		} else if (msg.what == 2) {
			MainActivity.getAdImageView(activity).setVisibility(View.GONE);
			activity.findViewById(R.id.linear_gg).setVisibility(View.GONE);
		}
	}
}
