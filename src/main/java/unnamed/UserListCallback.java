/*
 * Passes each successful reply through the base callback first, and hands the JSON to the contacts
 * screen's parser only when the request code is 1.
 */
package unnamed;

import android.content.Context;

import com.gartenix.Quick.ui.ContactsActivity;

/**
 * 联系人列表请求（代码1）的返回。
 */
public class UserListCallback extends RequestCallback {
	final ContactsActivity activity;

	public UserListCallback(ContactsActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(String json, int code) {
		super.onSuccess(json, code);
		if (code == 1) {
			ContactsActivity.parseUserList(activity, json);
		}
	}
}
