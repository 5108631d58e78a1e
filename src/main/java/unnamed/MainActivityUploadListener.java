/*
 * Sends successful network responses to MainActivity. After the base class's own success handling,
 * only tag 1 is acted on, and it goes to onAdResponse.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.MainActivity;

public class MainActivityUploadListener extends RequestCallback {

	final MainActivity activity;

	public MainActivityUploadListener(MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result, int tag) {
		super.onSuccess(result, tag);

		switch (tag) {
		case 1:
			MainActivity.onAdResponse(activity, result);
			break;
		}
	}

}
