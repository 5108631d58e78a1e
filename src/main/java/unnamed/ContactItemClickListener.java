/*
 * Row taps in the contacts list work in two modes chosen by the activity's action: in picking mode
 * the chosen row ends the screen with a result, in every other mode it opens that user's home
 * page.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gartenix.Quick.ui.ContactsActivity;
import com.gartenix.Quick.ui.UserHomePageActivity;

/**
 * 选择联系人（action 2）时返回昵称（结果码20）；否则打开该用户的主页。
 */
public class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final ContactsActivity activity;

	public ContactItemClickListener(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShareInfo contact = ContactsActivity.getAdapter(activity).getContact(position);
		// Action 2 is the picking mode; the contact's title goes back under "nickname" before
		// finish returns to the caller.
		if (ContactsActivity.getAction(activity) == 2) {
			Intent intent = new Intent();
			intent.putExtra("nickname", contact.getTitle());
			activity.setResult(20, intent);
			activity.finish();
		} else {
			Bundle bundle = new Bundle();
			// The contact's getTimestamp value serves as the user id for the home page.
			bundle.putLong("id", contact.getTimestamp());
			activity.openActivityWithBundle(activity.getApplicationContext(), UserHomePageActivity.class, bundle);
		}
	}
}
