/*
 * Routes successful responses for the complaint details screen. Tag 2 handles the task details and
 * then reports the activity's report id. Tag 3 handles the report list.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.MyComplaintDetailsActivity;

public class MyComplaintDetailsUploadListener extends RequestCallback {

	final MyComplaintDetailsActivity activity;

	public MyComplaintDetailsUploadListener(MyComplaintDetailsActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result, int tag) {
		super.onSuccess(result, tag);

		switch (tag) {
		case 2:
			MyComplaintDetailsActivity.onTaskDetailsJson(activity, result);
			// This runs after the task JSON is handled, so the report id is read once that
			// handling is done.
			MyComplaintDetailsActivity.onTaskIdLoaded(activity, MyComplaintDetailsActivity.getReportId(activity));
			break;
		case 3:
			MyComplaintDetailsActivity.onReportListJson(activity, result);
			break;
		}
	}

}
