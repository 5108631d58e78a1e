/*
 * Writes a list of users into the local cache database, one row per user with the given tag and
 * remark, and closes the database at the end. The database helper is obtained lazily and stored on
 * the activity.
 */
package unnamed;

import com.gartenix.Quick.ui.AttentionActivity;
import com.gartenix.aafoundation.model.User;

import java.util.ArrayList;

public class AttentionSaveUsersRunnable implements Runnable {
	
	final AttentionActivity activity ;
	
	private final ArrayList<User> users;
	private final String tag;
	private final String remark;
	
	public AttentionSaveUsersRunnable (AttentionActivity activity, ArrayList<User> users, String tag, String remark) {
		this.activity = activity ;
		this.users = users;
		this.tag = tag;
		this.remark = remark;
	}
	
	@Override
	public void run() {
		if(AttentionActivity.getCacheDb(activity) == null)
			AttentionActivity.setCacheDb(activity, QuickDatabaseHelper.getInstance(activity.getApplicationContext()));

		for(int i=0; i < users.size(); i++) {
			User user = (User)users.get(i);
			String propertiesJson = "";
			// If serialising a user fails, the stack trace is printed and the row is still
			// inserted with an empty properties string.
			try {
				propertiesJson = user.valueToDictionary(user);
			} catch (Exception e) {
				e.printStackTrace();
			}
			AttentionActivity.getCacheDb(activity).insertPacketTask((int)user.getId(), user.getNickname(),
                    tag, 2, propertiesJson, remark);
		}
		AttentionActivity.getCacheDb(activity).close();
	}
}
