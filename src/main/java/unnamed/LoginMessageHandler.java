package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.LoginActivity;

public class LoginMessageHandler extends ResponseCallback {

	final LoginActivity activity;

	public LoginMessageHandler(LoginActivity loginActivity, Context context) {
		super(context);
		activity = loginActivity;
	}

	/**
	 * Dispatches login responses: 1 is account login, 3 partner login, 4 user details; other codes
	 * get only base handling.
	 */
	@Override
	public void onStatus(String tag, int requestCode) {
		super.onStatus(tag, requestCode);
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
	public void showProgress() {
		activity.loadingDialog.show();
	}

	@Override
	public void hideProgress() {
		activity.loadingDialog.dismiss();
	}

}
