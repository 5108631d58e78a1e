/*
 * Request callback for LoginActivity: it shows the activity's loading dialog while a request runs.
 * Success responses are routed by code: 1 to onLoginResponse, 3 to onPartnerLoginResponse and 4 to
 * onUserDetailsResponse.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.LoginActivity;

public class LoginMessageHandler extends RequestCallback {

	final LoginActivity activity;

	public LoginMessageHandler(LoginActivity loginActivity, Context context) {
		super(context);
		activity = loginActivity;
	}

	@Override
	public void onSuccess(String tag, int requestCode) {
		super.onSuccess(tag, requestCode);
		// Code 2 and any other value fall to the default and are ignored after the base handling.
		switch (requestCode) {
		case 1:
			LoginActivity.onLoginResponse(activity, tag);
			break;
		case 3:
			LoginActivity.onPartnerLoginResponse(activity, tag);
			break;
		case 4:
			LoginActivity.onUserDetailsResponse(activity, tag);
			break;
		default:
			break;
		}
	}

	@Override
	public void onStart() {
		activity.loadingDialog.show();
	}

	@Override
	public void onFinish() {
		activity.loadingDialog.dismiss();
	}

}
