package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.PrivateLetterListActivity;

/**
 * Routes private letter list responses and drives the loading dialog.
 */
public class PrivateLetterResultHandler extends ResponseCallback {
	final PrivateLetterListActivity activity;

	public PrivateLetterResultHandler(PrivateLetterListActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onResult(String json, int requestCode) {
		super.onResult(json, requestCode);
		switch (requestCode) {
		// Only request code 2 is handled.
		case 2:
			PrivateLetterListActivity.onRemindListResult(this.activity, json);
			break;
		}
	}

	@Override
	public void onShow() {
		this.activity.loadingDialog.show();
	}

	@Override
	public void onHide() {
		this.activity.loadingDialog.dismiss();
	}
	
}
