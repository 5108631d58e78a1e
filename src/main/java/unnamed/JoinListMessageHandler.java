/*
 * Request callback for JoinListActivity: it shows the activity's loading dialog when a request
 * starts and hides it when the request finishes. On success it passes the response text to one of
 * three static handlers, chosen by request code.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.JoinListActivity;

/**
 * 消息处理<br>
 */
public class JoinListMessageHandler extends RequestCallback {
	final JoinListActivity activity;

	public JoinListMessageHandler(
			JoinListActivity joinListActivity, Context context) {
		super(context);
		activity = joinListActivity;
	}

	@Override
	public void onSuccess(String tag, int requestCode) {
		super.onSuccess(tag, requestCode);
		// Code 1 goes to onJoinListResult, 2 and 3 share onSwitchResult, and 4 and 5 share
		// onStatusUpdateResult. The code is forwarded so each shared handler can tell its cases
		// apart; other codes are ignored.
		switch (requestCode) {
		case 1:
			JoinListActivity.onJoinListResult(activity, tag);
			break;
		case 2:
		case 3:
			JoinListActivity.onSwitchResult(activity, tag, requestCode);
			break;
		case 4:
		case 5:
			JoinListActivity.onStatusUpdateResult(activity, tag, requestCode);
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
