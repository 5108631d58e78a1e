package unnamed;

import android.database.Cursor;
import android.os.Message;

import com.gartenix.Quick.ui.CitySelect1Activity;
import com.gartenix.aafoundation.model.Region;

import java.util.ArrayList;

/**
 * 在工作线程读取区县列表（parent_id = cityId），以消息3交给handler。
 */
public class CityLoadDistrictsRunnable implements Runnable {

	final CitySelect1Activity activity;
	private final int cityId;

	public CityLoadDistrictsRunnable(CitySelect1Activity activity, int cityId) {
		this.activity = activity;
		this.cityId = cityId;
	}

	@Override
	public void run() {
		if (CitySelect1Activity.getLocator(activity) == null)
			CitySelect1Activity.setLocator(activity, QuickDatabaseHelper.getInstance(activity.getApplicationContext()));
		Cursor cursor = CitySelect1Activity.getLocator(activity).queryRegionsByParent(cityId);
		cursor.moveToFirst();
		ArrayList<Region> list = new ArrayList<Region>();
		while (!cursor.isAfterLast()) {
			Region region = new Region();
			region.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
			region.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
			region.setParentId(cursor.getInt(cursor.getColumnIndexOrThrow("parent_id")));
			region.setPinyin(cursor.getString(cursor.getColumnIndexOrThrow("pinyin")));
			list.add(region);
			cursor.moveToNext();
		}
		cursor.close();

		Message msg = new Message();
		msg.obj = list;
		msg.what = 3;
		activity.handler.sendMessage(msg);
	}
}
