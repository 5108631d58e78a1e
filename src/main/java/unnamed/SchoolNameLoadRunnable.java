/*
 * Loads the departments of the activity's selected school, filtered by name when the keyword is
 * non-empty, posting code 3 first to show the loading dialog and then the Items as code 1.
 */
package unnamed;

import android.database.Cursor;
import android.os.Message;

import com.gartenix.Quick.ui.SchoolChooseActivity;
import com.gartenix.aafoundation.model.Item;

import java.util.ArrayList;

public class SchoolNameLoadRunnable implements Runnable {

	final SchoolChooseActivity activity;
	private final String keyword;

	public SchoolNameLoadRunnable(SchoolChooseActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(3);
		ArrayList<Item> collegeList = new ArrayList<Item>();
		Cursor cursor;
		// keyword must not be null, or equals throws before any query runs.
		if(keyword.equals(""))
			cursor = SchoolChooseActivity.getDataManager(activity).queryDepartmentsBySchool(SchoolChooseActivity.getSchoolId(activity));
		else
			cursor = SchoolChooseActivity.getDataManager(activity).queryDepartmentsBySchoolAndName(SchoolChooseActivity.getSchoolId(activity), keyword);
		
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
			String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			
			Item item = new Item();
			item.setId(id);
			// No pinyin is read from these rows; every Item is given "A", and there is no sort, so
			// the list keeps the cursor's order.
			item.setPinyin("A");
			item.setName(name);
			collegeList.add(item);
			cursor.moveToNext();
		}
		cursor.close();

		Message msg = new Message();
		msg.what = 1;
		msg.obj = collegeList;
		activity.handler.sendMessage(msg);
	}

}
