/*
 * Reads the label groups and their labels from the local database into the activity's group-name
 * list and group-to-labels map, then posts message 3 so the handler can build the pager. For each
 * group row a second query loads that group's labels, and both cursors and the database helper are
 * closed when done.
 */
package unnamed;

import android.database.Cursor;

import com.gartenix.Quick.ui.UserTagEditActivity;
import com.gartenix.aafoundation.model.Label;

import java.util.ArrayList;
import java.util.List;

public class UserTagEditLoader implements Runnable {
	final UserTagEditActivity activity;

	public UserTagEditLoader(UserTagEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		UserTagEditActivity.setDbHelper(activity, QuickDatabaseHelper.getInstance(activity.getApplicationContext()));
		Cursor groupCursor = UserTagEditActivity.getDbHelper(activity).queryLabelUserGroups();
		groupCursor.moveToFirst();
		int index = 0;
		while (!groupCursor.isAfterLast()) {
			// Groups are keyed from 1 in read order, not by database id; e.g. the second group
			// read goes under key 2 whatever its id is.
			index++;
			int id = groupCursor.getInt(groupCursor.getColumnIndexOrThrow("id"));
			String name = groupCursor.getString(groupCursor.getColumnIndexOrThrow("name"));
			UserTagEditActivity.getGroupNames(activity).add(name);
			Cursor cursor = UserTagEditActivity.getDbHelper(activity).queryLabelUsersByGroup(id);
			List<Label> labels = new ArrayList<Label>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				int labelId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
				String labelName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
				Label l = new Label();
				l.setId(labelId);
				l.setName(labelName);
				labels.add(l);
				try {
					// Each label read waits 10 ms, so a group of 50 labels adds about half a
					// second.
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				cursor.moveToNext();
			}
			cursor.close();
			UserTagEditActivity.getLabelsByGroup(activity).put(index, labels);
			groupCursor.moveToNext();
		}
		groupCursor.close();
		UserTagEditActivity.getDbHelper(activity).close();
		// Message 3 is sent only after every group is stored, because the handler reads the map
		// and the first group name.
		UserTagEditActivity.getHandler(activity).sendEmptyMessage(3);
	}
}
