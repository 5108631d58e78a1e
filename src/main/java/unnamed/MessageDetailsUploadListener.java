/*
 * Routes successful responses for the post details screen by request tag. Tags 1 to 6 go to the
 * details, comments, operates, switch, delete and submit handlers. The activity's loadingDialog is
 * shown when a request starts and dismissed when it finishes.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.MessageDetailsActivity;

public class MessageDetailsUploadListener extends RequestCallback {

	final MessageDetailsActivity activity;

	public MessageDetailsUploadListener(MessageDetailsActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result, int tag) {
		super.onSuccess(result, tag);

		// The tag tells which request produced the result. An unlisted tag gets only the base
		// class's handling.
		switch (tag) {
		case 1:
			MessageDetailsActivity.handleDetails(activity, result);
			break;
		case 2:
			MessageDetailsActivity.handleComments(activity, result);
			break;
		case 3:
			MessageDetailsActivity.handleOperates(activity, result);
			break;
		case 4:
			MessageDetailsActivity.handleSwitch(activity, result);
			break;
		case 5:
			MessageDetailsActivity.handleDelete(activity, result);
			break;
		case 6:
			MessageDetailsActivity.handleSubmit(activity, result);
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
