/*
 * Fills the picker from queryProfessionals, or from queryProfessionalsByName when the keyword is
 * non-empty: code 3 goes first so the handler shows the loading dialog, then rows are read into
 * Items, ordered by first pinyin letter and sent as code 1.
 */
package unnamed;

import android.database.Cursor;
import android.os.Message;

import com.gartenix.Quick.ui.SchoolChooseActivity;
import com.gartenix.aafoundation.model.Item;

import java.util.ArrayList;

public class SchoolSearchRunnable implements Runnable {

	final SchoolChooseActivity activity;
	private final String keyword;

	public SchoolSearchRunnable(SchoolChooseActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(3);
		ArrayList<Item> collegeList = new ArrayList<Item>();
		
		Cursor cursor;
		// A null keyword would throw here before code 1 is sent, leaving the loading dialog
		// showing.
		if(keyword.equals(""))
			cursor = SchoolChooseActivity.getDataManager(activity).queryProfessionals();
		else
			cursor = SchoolChooseActivity.getDataManager(activity).queryProfessionalsByName(keyword);
		// An empty cursor skips the loop, so an empty list is sent and the handler clears the
		// adapter.
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
			String pinyin = cursor.getString(cursor.getColumnIndexOrThrow("pinyin"));
			String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			
			Item item = new Item();
			item.setId(id);
			item.setPinyin(pinyin);
			item.setName(name);
			collegeList.add(item);
			cursor.moveToNext();
		}
		cursor.close();

		// Exchange sort on the first pinyin character only: for each i, any later item whose
		// letter is equal or smaller is swapped into i, and a null or empty pinyin at i is swapped
		// toward the end. For D, A, blank: i=0 swaps with A to give A, D, blank; i=1 leaves D
		// since blanks at j never swap; the result is A, D, blank.
		for (int i = 0; i < collegeList.size(); i++) {
			for (int j = i; j < collegeList.size(); j++) {
				String pinyin1 = ((Item) collegeList.get(i)).getPinyin();
				String pinyin2 = ((Item) collegeList.get(j)).getPinyin();
				if (pinyin1 == null || pinyin1.length() <= 0 || pinyin2 == null || pinyin2.length() <= 0) {
					if (pinyin1 == null || pinyin1.equals("")) {
						Item temp = (Item) collegeList.get(i);
						collegeList.set(i, (Item) collegeList.get(j));
						collegeList.set(j, temp);
					}
				} else {
					if (pinyin1.charAt(0) >= pinyin2.charAt(0)) {
						Item temp = (Item) collegeList.get(i);
						collegeList.set(i, (Item) collegeList.get(j));
						collegeList.set(j, temp);
					}
				}
			}
		}
		// The sorted list travels by reference in obj to the handler's thread.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = collegeList;
		activity.handler.sendMessage(msg);
	}

}
