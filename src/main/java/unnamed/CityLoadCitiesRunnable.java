/*
 * Turns every region row whose parent_id equals the given id into a Region and hands the list over
 * as one message. The public constructor fixes code 2, while the protected one lets a subclass
 * reuse the same query with another code.
 */
package unnamed;

import android.database.Cursor;
import android.os.Message;

import com.gartenix.Quick.ui.CitySelect1Activity;
import com.gartenix.aafoundation.model.Region;

import java.util.ArrayList;

/**
 * 在工作线程读取城市列表（parent_id = provinceId），以消息2交给handler。
 */
public class CityLoadCitiesRunnable implements Runnable {

	final CitySelect1Activity activity;
	private final int parentId;
	private final int what;

	public CityLoadCitiesRunnable(CitySelect1Activity activity, int provinceId) {
		this(activity, provinceId, 2);
	}

	/** The regions under parentId, sent as message what. */
	protected CityLoadCitiesRunnable(CitySelect1Activity activity, int parentId, int what) {
		this.activity = activity;
		this.parentId = parentId;
		this.what = what;
	}

	@Override
	public void run() {
		// The database helper is created on first use and stored on the activity, so later loads
		// reuse it.
		if (CitySelect1Activity.getLocator(activity) == null)
			CitySelect1Activity.setLocator(activity, QuickDatabaseHelper.getInstance(activity.getApplicationContext()));
		Cursor cursor = CitySelect1Activity.getLocator(activity).queryRegionsByParent(parentId);
		// On an empty result the cursor is already after the last row, so the loop does not run
		// and an empty list is sent.
		cursor.moveToFirst();
		ArrayList<Region> list = new ArrayList<Region>();
		while (!cursor.isAfterLast()) {
			Region region = new Region();
			// getColumnIndexOrThrow throws if the query result lacks one of these columns.
			region.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
			region.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
			region.setParentId(cursor.getInt(cursor.getColumnIndexOrThrow("parent_id")));
			region.setPinyin(cursor.getString(cursor.getColumnIndexOrThrow("pinyin")));
			list.add(region);
			cursor.moveToNext();
		}
		// The cursor is closed before sending, so the message carries only the built Region
		// objects.
		cursor.close();

		Message msg = new Message();
		msg.obj = list;
		// The handler tells by this code which level of list arrived.
		msg.what = what;
		activity.handler.sendMessage(msg);
	}
}
