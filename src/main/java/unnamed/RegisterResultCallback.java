/*
 * Routes successful responses for the registration screen by request flag, after the base callback
 * has done its own success handling.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.RegisterActivity;

public class RegisterResultCallback extends RequestCallback {

	final RegisterActivity activity;
	
	public RegisterResultCallback(RegisterActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response, int flag) {
		super.onSuccess(response, flag);
		// Flags 1 and 2 share the static SMS handler, which is given the flag to tell them apart;
		// 3, 4 and 5 each go to their own result method; any other flag gets only the base
		// handling.
		switch (flag){
		case 1:
		case 2:
			RegisterActivity.handleSmsResponse(activity, response, flag);
			break;
		case 3:
			activity.onRegisterSubmitResult(response);
			break;
		case 4:
			activity.onResetPasswordResult(response);
			break;
		case 5:
			activity.onBindMobileResult(response);
			break;
		}
	}
}
