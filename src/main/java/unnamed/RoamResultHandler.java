package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.SchoolRoamActivity;

public class RoamResultHandler extends ResponseCallback {
	final SchoolRoamActivity activity;

	public RoamResultHandler(SchoolRoamActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void handleResult(String result, int requestCode) {
		super.handleResult(result, requestCode);

		switch (requestCode) {
		case 513:
			SchoolRoamActivity.handleTaskResponse(activity,result);
			break;
		default:
			break;
		}
	}
}
