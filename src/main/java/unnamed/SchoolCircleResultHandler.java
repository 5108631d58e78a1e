package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.SchoolCircleActivity;

public class SchoolCircleResultHandler extends ResponseCallback {
	final SchoolCircleActivity activity;

	public SchoolCircleResultHandler(SchoolCircleActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void handleResult(String result, int requestCode) {
		super.handleResult(result, requestCode);
		switch (requestCode) {
		case 3:
		case 4:
			SchoolCircleActivity.parseSwitchResponse(activity,result, requestCode);
			break;
		default:
			break;
		}
	}
}
