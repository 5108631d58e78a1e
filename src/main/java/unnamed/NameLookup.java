package unnamed;

import android.content.Context;
import android.database.Cursor;

/**
 * Returns the "name" column of the first row found for the id, or an empty string when the query
 * returns no rows.
 */
public class NameLookup {
	public static String getName(Context context, int id) {
		QuickDatabaseHelper db = QuickDatabaseHelper.getInstance(context);
		String name = "";
		Cursor cursor = db.querySchoolById(id);

		if (cursor.moveToFirst()) {
			name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
		}
		cursor.close();

		return name;
	}
}
