/*
 * Request callback for NoNetActivity. Successes with request code 1 are forwarded, together with
 * the code, to the activity's static handleSessionResponse. Other codes get only the base
 * handling.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.NoNetActivity;

public class NoNetCallback extends RequestCallback {

	final NoNetActivity activity;
	
	public NoNetCallback(NoNetActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json, int requestCode) {
		super.onSuccess(json, requestCode);
		switch (requestCode) {
		case 1:
			NoNetActivity.handleSessionResponse(activity, json, requestCode);
			break;
		
		}
	}
	
}
