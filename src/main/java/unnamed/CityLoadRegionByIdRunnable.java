/*
 * Collects ids and names in two parallel lists, inserting at the front so index 0 is always the
 * topmost level found. Those levels are then copied onto the activity's City object.
 */
package unnamed;

import android.database.Cursor;

import com.gartenix.Quick.ui.City;
import com.gartenix.Quick.ui.CitySelect1Activity;

import java.util.ArrayList;

/**
 * 根据已选地区id沿parent_id向上查找，填入省、市、区的id和名字，然后以消息5恢复选择状态。
 */
public class CityLoadRegionByIdRunnable implements Runnable {

	final CitySelect1Activity activity;
	private final String regionId;

	public CityLoadRegionByIdRunnable(CitySelect1Activity activity, String regionId) {
		this.activity = activity;
		this.regionId = regionId;
	}

	@Override
	public void run() {
		if (CitySelect1Activity.getLocator(activity) == null)
			CitySelect1Activity.setLocator(activity, QuickDatabaseHelper.getInstance(activity.getApplicationContext()));
		// 省的parent_id为1，从所选地区一直找到省为止
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ArrayList<String> names = new ArrayList<String>();
		// parseInt throws NumberFormatException if regionId is null or not a number.
		int id = Integer.parseInt(regionId);
		// The walk stops at parent id 1 or below, after three levels, or at a missing row. For
		// example, if district 1203 has parent 1200, whose parent 12 has parent 1, the ids become
		// [12, 1200, 1203].
		while (id > 1 && ids.size() < 3) {
			Cursor cursor = CitySelect1Activity.getLocator(activity).queryRegionById(id);
			if (!cursor.moveToFirst()) {
				cursor.close();
				break;
			}
			ids.add(0, id);
			names.add(0, cursor.getString(cursor.getColumnIndexOrThrow("name")));
			id = cursor.getInt(cursor.getColumnIndexOrThrow("parent_id"));
			cursor.close();
		}
		City city = CitySelect1Activity.getCity(activity);
		if (ids.size() > 0) {
			// The region id is the deepest level found, which is the starting region when its row
			// exists.
			city.setRegionId(ids.get(ids.size() - 1));
			city.setProvinceId(ids.get(0));
			city.setProvinceName(names.get(0));
		}
		// Levels that were not found leave the City's earlier values as they were.
		if (ids.size() > 1) {
			city.setCityId(ids.get(1));
			city.setCityName(names.get(1));
		}
		if (ids.size() > 2) {
			city.setDistrictId(ids.get(2));
			city.setDistrictName(names.get(2));
		}
		// Code 5 is sent even when no level was found.
		activity.handler.sendEmptyMessage(5);
	}
}
