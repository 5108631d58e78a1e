/*
 * Request callback that, once the base handling has run, forwards successful responses with
 * request code 3 or 4 to the activity's switch-response parser and drops the rest.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.SchoolCircleActivity;

public class SchoolCircleResultHandler extends RequestCallback {
	final SchoolCircleActivity activity;

	public SchoolCircleResultHandler(SchoolCircleActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		super.onSuccess(result, requestCode);
		switch (requestCode) {
		case 3:
		case 4:
			SchoolCircleActivity.parseSwitchResponse(activity,result, requestCode);
			break;
		default:
			break;
		}
	}
}
