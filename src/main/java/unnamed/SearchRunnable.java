/*
 * Reads the cached users of action 2 whose names match the keyword, sorts them with the activity's
 * comparator and posts them to the activity's handler as message 1. UserListTask sends the same
 * message, so search hits arrive there the same way as a freshly loaded list.
 */
package unnamed;

import android.os.Message;

import com.gartenix.Quick.ui.ContactsActivity;

import java.util.Collections;
import java.util.List;

/**
 * 在缓存的用户中按名字搜索，排序后交给handler。
 */
public class SearchRunnable implements Runnable {
	final ContactsActivity activity;
	private final String keyword;

	public SearchRunnable(ContactsActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		List<ShareInfo> contacts = UserListTask.readUsers(ContactsActivity.getHelper(activity), 2, keyword,
				ContactsActivity.getDataManager(activity));
		Collections.sort(contacts, ContactsActivity.getCache(activity));
		Message msg = activity.handler.obtainMessage(1, contacts);
		activity.handler.sendMessage(msg);
	}
}
