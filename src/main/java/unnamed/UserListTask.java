/*
 * Runs off the main thread to turn a page of users from the server into sorted contact rows. Each
 * user is written to the local cache and converted to a row. Outside search mode, the recent
 * contacts from the cache join the first page. On later pages the new rows are merged with those
 * already shown. onPostExecute then posts the list to the activity's handler as message 1, which
 * SearchRunnable also sends.
 */
package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.gartenix.Quick.ui.ContactsActivity;
import com.gartenix.aafoundation.model.User;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 缓存服务器返回的用户（"UserList"，action 2）并保存时间戳，合并最近联系人（action 8，排序字母"0"），
 * 转成按字母排序的联系人列表交给handler。
 */
public class UserListTask extends AsyncTask<Void, Void, List<ShareInfo>> {
	final ContactsActivity activity;
	private final List<User> users;
	private final String timestamp;

	public UserListTask(ContactsActivity activity, List<User> users, JSONObject response, String timestamp) {
		this.activity = activity;
		// A null list becomes an empty one, so the loop and the rest of the method still run, just
		// with no server rows.
		this.users = users == null ? new ArrayList<User>() : users;
		this.timestamp = timestamp;
	}

	@Override
	protected List<ShareInfo> doInBackground(Void... params) {
		QuickDatabaseHelper helper = ContactsActivity.getHelper(activity);
		DataManager dataManager = ContactsActivity.getDataManager(activity);
		List<ShareInfo> contacts = new ArrayList<ShareInfo>();
		for (User user : users) {
			try {
				helper.saveOrUpdatePacketTaskByNamespace((int) user.getId(), user.getNickname(), "UserList", 2,
						user.valueToDictionary(user), timestamp);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The user is added to the rows even when saving it to the cache failed.
			contacts.add(toContact(user, dataManager.getSortLetter(user.getNickname())));
		}
		// An empty timestamp leaves the stored one unchanged.
		if (!TextUtils.isEmpty(timestamp)) {
			AppUtils.putString(activity, "UserListA2Timestamp", timestamp);
		}
		// 搜索模式只显示服务器结果；联系人模式在第一页前加最近联系人
		if (ContactsActivity.getAction(activity) != 1 && ContactsActivity.getPage(activity) == 1) {
			contacts.addAll(readUsers(helper, 8, null, null));
		}
		Collections.sort(contacts, ContactsActivity.getCache(activity));
		// Later pages return the rows already on screen plus the new ones, sorted again; for
		// example, 20 shown and 20 fetched gives 40, so the message always carries the full list.
		if (ContactsActivity.getPage(activity) > 1) {
			List<ShareInfo> all = new ArrayList<ShareInfo>(ContactsActivity.getContacts(activity));
			all.addAll(contacts);
			Collections.sort(all, ContactsActivity.getCache(activity));
			return all;
		}
		return contacts;
	}

	@Override
	protected void onPostExecute(List<ShareInfo> contacts) {
		// onPostExecute runs on the main thread, as AsyncTask guarantees.
		Message msg = activity.handler.obtainMessage(1, contacts);
		activity.handler.sendMessage(msg);
	}

	/** 读取缓存的用户；letter为null时按名字取排序字母 */
	static List<ShareInfo> readUsers(QuickDatabaseHelper helper, int action, String keyword, DataManager dataManager) {
		List<ShareInfo> contacts = new ArrayList<ShareInfo>();
		// An empty or null keyword reads every row of the action; otherwise only the rows whose
		// name the helper's like query matches against the keyword.
		Cursor cursor = TextUtils.isEmpty(keyword) ? helper.queryTasksByNamespaceAndAction("UserList", action)
				: helper.queryTasksByNameLike("UserList", action, keyword);
		while (cursor.moveToNext()) {
			try {
				User user = new User();
				user = (User) user.valueFromDictionary(new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("json_string"))), user);
				// Without a DataManager every row gets the sort letter "0"; the recent contacts
				// are read this way.
				contacts.add(toContact(user, dataManager == null ? "0" : dataManager.getSortLetter(user.getNickname())));
			} catch (Exception e) {
				// A row whose JSON cannot be parsed is skipped, and the remaining rows are still
				// read.
				e.printStackTrace();
			}
		}
		cursor.close();
		return contacts;
	}

	/** 联系人行：url为排序字母，title昵称，content头像，type性别，position认证状态，status关注状态，timestamp用户id */
	static ShareInfo toContact(User user, String letter) {
		ShareInfo contact = new ShareInfo();
		contact.setUrl(letter);
		contact.setTitle(user.getNickname());
		contact.setContent(user.getImagePath());
		contact.setType(user.getSex());
		contact.setPosition(user.getAuditStatus());
		contact.setStatus(user.getAttention());
		contact.setTimestamp(user.getId());
		return contact;
	}
}
