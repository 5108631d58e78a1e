/*
 * Follow button of one contact row: the attention state, the contact and the row position are
 * captured when the row is bound, and a click hands the contact's getTimestamp value and the
 * position to the activity's toggleAttention.
 */
package unnamed;

import android.view.View;

import com.gartenix.Quick.ui.ContactsActivity;

/**
 * 搜索结果里的关注按钮：未关注（0）或被关注（2）时发送关注请求。
 */
public class ContactAttentionClickListener implements View.OnClickListener {
	final ContactsActivity.ContactsAdapter adapter;
	private final int attention;
	private final ShareInfo contact;
	private final int position;

	public ContactAttentionClickListener(ContactsActivity.ContactsAdapter adapter, int attention, ShareInfo contact, int position) {
		this.adapter = adapter;
		this.attention = attention;
		this.contact = contact;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Any other attention value makes the click do nothing.
		if (attention == 0 || attention == 2) {
			ContactsActivity.ContactsAdapter.getActivity(adapter).toggleAttention(contact.getTimestamp(), position);
		}
	}
}
