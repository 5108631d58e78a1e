/*
 * Network callback for the private letter list. It shows the activity's loading dialog while a
 * request runs and routes request code 2 to the remind-list result handler.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.PrivateLetterListActivity;

public class PrivateLetterResultHandler extends RequestCallback {
	final PrivateLetterListActivity activity;

	public PrivateLetterResultHandler(PrivateLetterListActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json, int requestCode) {
		super.onSuccess(json, requestCode);
		switch (requestCode) {
		case 2:
			PrivateLetterListActivity.onRemindListResult(this.activity, json);
			break;
		}
	}

	/**
	 * Overrides onStart and onFinish without calling super, so only the dialog show and dismiss
	 * happen here.
	 */
	@Override
	public void onStart() {
		this.activity.loadingDialog.show();
	}

	@Override
	public void onFinish() {
		this.activity.loadingDialog.dismiss();
	}
	
}
