/*
 * Receives the sorted contact list from another thread as message 1, stores it on the activity,
 * refreshes the adapter with the same list and closes the loading dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gartenix.Quick.ui.ContactsActivity;

import java.util.List;

/**
 * 在主线程显示排好序的联系人列表。
 */
public class ContactsHandler extends Handler {
	final ContactsActivity activity;

	public ContactsHandler(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other message codes are ignored.
		if (msg.what == 1) {
			@SuppressWarnings("unchecked")
			List<ShareInfo> contacts = (List<ShareInfo>) msg.obj;
			ContactsActivity.setContacts(activity, contacts);
			ContactsActivity.getAdapter(activity).updateContacts(contacts);
			activity.loadingDialog.dismiss();
		}
	}
}
