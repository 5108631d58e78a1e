/*
 * Result of a follow request: because the request code carries the row position, the loading
 * dialog is closed and the JSON and that position go to handleSwitchResult.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.ContactsActivity;

/**
 * 关注请求的返回；请求代码就是该行的位置。
 */
public class ContactSwitchCallback extends RequestCallback {
	final ContactsActivity activity;

	public ContactSwitchCallback(ContactsActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json, int position) {
		super.onSuccess(json, position);
		activity.loadingDialog.dismiss();
		ContactsActivity.handleSwitchResult(activity, json, position);
	}
}
