package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.SetActivity;

/** response callback of SetActivity */
public class SetActivityCallback extends RequestCallback {

	final SetActivity activity;

	public SetActivityCallback(SetActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	/** here handles result logout, getUser and version */
	@Override
	public void onSuccess(String response, int action) {
		super.onSuccess(response, action);
		switch (action) {
		case 2:
			activity.handleLogoutResult(response);
			break;

		// handle user information
		case 4:
			activity.handleUserDetails(response);
			break;

		case 9:
			activity.handleVersionResponse(response);
			break;
		}
	}
}
