/*
 * Request callback for the roam activity: after the base success handling runs, responses with
 * request code 513 go to the activity's task-response parser and all other codes are ignored.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.SchoolRoamActivity;

public class RoamResultHandler extends RequestCallback {
	final SchoolRoamActivity activity;

	public RoamResultHandler(SchoolRoamActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		super.onSuccess(result, requestCode);

		switch (requestCode) {
		case 513:
			SchoolRoamActivity.handleTaskResponse(activity,result);
			break;
		default:
			break;
		}
	}
}
