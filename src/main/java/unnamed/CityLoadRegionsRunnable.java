/*
 * Loads every province row from the local region database on a background thread and posts the
 * rows to the activity's handler as message 1, with a Region list as obj. The database helper is
 * created lazily, stored on the activity, and closed once the read ends.
 */
package unnamed;

import android.database.Cursor;
import android.os.Message;

import com.gartenix.Quick.ui.CitySelect1Activity;
import com.gartenix.aafoundation.model.Region;

import java.util.ArrayList;

public class CityLoadRegionsRunnable implements Runnable {
	
	final CitySelect1Activity activity ;
	
	public CityLoadRegionsRunnable (CitySelect1Activity activity) {
		this.activity = activity ;
	}
	
	@Override
	public void run() {
		if(CitySelect1Activity.getLocator(activity) == null)
			CitySelect1Activity.setLocator(activity, QuickDatabaseHelper.getInstance(activity.getApplicationContext()));

		Cursor provinceCursor = CitySelect1Activity.getLocator(activity).queryProvinces();
		// On an empty cursor, moveToFirst leaves it after the last row, so the loop does not run
		// and an empty list is sent.
		provinceCursor.moveToFirst();
		ArrayList<Region> list = new ArrayList<Region>();
		while (!provinceCursor.isAfterLast()) {
			// Columns are looked up by name, so a missing id, name, parent_id or pinyin column
			// throws.
			int id = provinceCursor.getInt(provinceCursor
					.getColumnIndexOrThrow("id"));
			String name = provinceCursor.getString(provinceCursor
					.getColumnIndexOrThrow("name"));
			int pid = provinceCursor.getInt(provinceCursor
					.getColumnIndexOrThrow("parent_id"));
			String pinyin = provinceCursor.getString(provinceCursor
					.getColumnIndexOrThrow("pinyin"));
			Region region = new Region();
			region.setId(id);
			region.setName(name);
			region.setParentId(pid);
			region.setPinyin(pinyin);
			list.add(region);
			provinceCursor.moveToNext();
		}
		provinceCursor.close();
		CitySelect1Activity.getLocator(activity).close();

		Message msg = new Message();
		msg.obj = list;
		msg.what = 1;
		activity.handler.sendMessage(msg);
	}
}
