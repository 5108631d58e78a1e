/*
 * Routes responses of the finish-selection screen. Action 1 goes to the join handler, action 2
 * goes to the status handler, and other actions are ignored. The loading dialog is shown at
 * onStart and dismissed at onFinish.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.SelectFinishActivity;

public class SelectFinishCallback extends RequestCallback {
	
	final SelectFinishActivity activity;

	public SelectFinishCallback(SelectFinishActivity activity, Context mContext) {
		super(mContext);
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(String response, int action) {
		super.onSuccess(response, action);
		switch (action) {
		case 1:
			SelectFinishActivity.handleJoinResponse(activity,response);
			break;
		case 2:
			SelectFinishActivity.handleStatusResponse(activity,response);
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
