/*
 * Routes successful responses for the submit screen by request tag. Tags 1, 3, 4, 5, 6 and 7 each
 * go to their own result handler. Tag 2 and any other tag get only the base class's handling.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.MessageSubmitActivity;

public class MessageSubmitUploadListener extends RequestCallback {

	final MessageSubmitActivity activity;

	public MessageSubmitUploadListener(MessageSubmitActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result, int tag) {
		super.onSuccess(result, tag);

		switch (tag) {
		case 1:
			MessageSubmitActivity.handleCommentResult(activity, result);
			break;
		case 3:
			MessageSubmitActivity.handleEvaluationResult(activity, result);
			break;
		case 4:
			MessageSubmitActivity.handleStatusResult(activity, result);
			break;
		case 5:
			MessageSubmitActivity.handleReportResult(activity, result);
			break;
		case 6:
			MessageSubmitActivity.handleWeiboResult(activity, result);
			break;
		case 7:
			MessageSubmitActivity.handleWeiboReportResult(activity, result);
			break;

		}
	}
}
