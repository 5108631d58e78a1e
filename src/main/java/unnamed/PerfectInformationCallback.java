/*
 * Dispatches successful replies for the profile screen by request code. Codes 1 and 2 share the
 * info handler, which also receives the code. Code 3 goes to the avatar handler, 4 to provinces
 * and 5 to cities. Any other code is ignored after the base handling.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.PerfectInformationActivity;

public class PerfectInformationCallback extends RequestCallback {

	final PerfectInformationActivity activity;

	public PerfectInformationCallback(PerfectInformationActivity activity,
			Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json, int requestCode) {
		super.onSuccess(json, requestCode);
		switch (requestCode) {
		case 1:
		case 2:
			activity.handleInfoResponse(json, requestCode);
			break;
		case 3:
			activity.handleAvatarResponse(json);
			break;
		case 4:
			activity.handleProvinceResponse(json);
			break;
		case 5:
			activity.handleCityResponse(json);
			break;
		}
	}

}
