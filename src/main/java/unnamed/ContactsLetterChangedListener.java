/*
 * Moves the contacts list to the section of the letter touched on the side bar.
 */
package unnamed;

import com.gartenix.Quick.ui.ContactsActivity;
import com.gartenix.Quick.widgets.SideBar;

/**
 * 触摸侧边字母时，列表跳到该字母的第一行。
 */
public class ContactsLetterChangedListener implements SideBar.OnTouchingLetterChangedListener {
	final ContactsActivity activity;

	public ContactsLetterChangedListener(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLetterChanged(String letter) {
		int position = ContactsActivity.getAdapter(activity).getPositionForSection(letter.charAt(0));
		// -1 means no contact starts with that letter, so the list stays where it is.
		if (position != -1) {
			ContactsActivity.getListView(activity).setSelection(position);
		}
	}
}
