/*
 * Forwards successful responses to FeedBackActivity by request id, 1 to the message-list handler
 * and 2 to the submit handler; other ids are dropped after the base onSuccess runs.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.FeedBackActivity;

public class FeedBackRequestCallback extends RequestCallback {
    final FeedBackActivity activity;
	public FeedBackRequestCallback(FeedBackActivity activity, Context context) {
		super(context);
        this.activity = activity;
	}

	@Override
	public void onSuccess(String response, int id) {
		super.onSuccess(response, id);
		switch (id) {
		case 1:
            FeedBackActivity.onMessageListResponse(activity, response);
			break;
		case 2:
            FeedBackActivity.onSubmitResponse(activity, response);
			break;
		default:
			break;
		}
	}
}
