/*
 * Opens the tapped contact's home page: the adapter leads back to its activity, which starts
 * UserHomePageActivity with the contact's getTimestamp value under the "id" extra.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.gartenix.Quick.ui.ContactsActivity;
import com.gartenix.Quick.ui.UserHomePageActivity;

/**
 * 点击联系人头像打开其主页。
 */
public class ContactAvatarClickListener implements View.OnClickListener {
	final ContactsActivity.ContactsAdapter adapter;
	private final ShareInfo contact;

	public ContactAvatarClickListener(ContactsActivity.ContactsAdapter adapter, ShareInfo contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		ContactsActivity activity = ContactsActivity.ContactsAdapter.getActivity(adapter);
		Bundle bundle = new Bundle();
		bundle.putLong("id", contact.getTimestamp());
		// The application context, not the activity itself, is passed as the launch context.
		activity.openActivityWithBundle(activity.getApplicationContext(), UserHomePageActivity.class, bundle);
	}
}
