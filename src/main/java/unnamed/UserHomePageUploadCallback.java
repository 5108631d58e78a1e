/*
 * Dispatches successful home page results to the activity by operation code: 3 and 4 both go to
 * onDetailsResult with the code passed along, and 820, 821, 823 and 824 go to onOperateResult;
 * other codes are ignored.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.UserHomePageActivity;

public class UserHomePageUploadCallback extends RequestCallback {
	final UserHomePageActivity activity;

	public UserHomePageUploadCallback(UserHomePageActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result, int operation) {
		super.onSuccess(result, operation);
		switch (operation) {
		case 3:
			UserHomePageActivity.onDetailsResult(activity, 3, result);
			break;
		case 4:
			UserHomePageActivity.onDetailsResult(activity, 4, result);
			break;
		case 820:
		case 821:
		case 823:
		case 824:
			UserHomePageActivity.onOperateResult(activity, operation, result);
			break;
		default:
			break;
		}
	}
}
