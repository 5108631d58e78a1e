package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The task search's keyword history, kept in its own small database; the newest keyword comes
 * first and a keyword is kept once.
 */
public class SearchHistoryDao extends SQLiteOpenHelper {
	private static final String TABLE = "search_history";

	public SearchHistoryDao(Context context) {
		super(context, "search_history.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT UNIQUE)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void save(SearchHistory item) {
		delete(item.getKeyword());
		ContentValues values = new ContentValues();
		values.put("keyword", item.getKeyword());
		item.setId((int) getWritableDatabase().insert(TABLE, null, values));
	}

	public synchronized List<SearchHistory> findAll() {
		List<SearchHistory> items = new ArrayList<SearchHistory>();
		Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "id DESC");
		while (cursor.moveToNext()) {
			SearchHistory item = new SearchHistory();
			item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
			item.setKeyword(cursor.getString(cursor.getColumnIndexOrThrow("keyword")));
			items.add(item);
		}
		cursor.close();
		return items;
	}

	public synchronized void delete(int id) {
		getWritableDatabase().delete(TABLE, "id=" + id, null);
	}

	public synchronized void delete(String keyword) {
		getWritableDatabase().delete(TABLE, "keyword=?", new String[] { keyword });
	}
}
