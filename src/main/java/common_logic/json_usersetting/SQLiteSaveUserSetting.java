/*
 * Stores one JSON settings string under the fixed id "1" in table user_setting of its own database
 * file. Each call opens and closes a BaseDb. save inserts or replaces that row, getSaveModels
 * reads it back, and checkIsHasRecord tests that a non-null value was read.
 */
package common_logic.json_usersetting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvinor.frame.database.BaseDb;

/** Keeps the settings JSON in one row of its own database file. */
public class SQLiteSaveUserSetting {
	static final String TABLE = "user_setting", ID = "1";

	static BaseDb open(Context context) {
		return new BaseDb(context, "user_setting.sqlite", new String[] { TABLE },
				new String[][] { { "primarykey_id", "json" } });
	}

	public static boolean checkIsHasRecord(Context context) {
		// A saved null json reads back as null, so it also counts as no record.
		return getSaveModels(context) != null;
	}

	/** The saved JSON, or null when nothing was saved yet. */
	public static String getSaveModels(Context context) {
		BaseDb db = open(context);
		Cursor c = db.mSqliteDatabase.query(TABLE, new String[] { "json" }, "id = ?", new String[] { ID },
				null, null, null);
		String json = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		db.close();
		return json;
	}

	public static void save(Context context, String json) {
		BaseDb db = open(context);
		ContentValues values = new ContentValues();
		values.put("id", ID);
		values.put("json", json);
		// CONFLICT_REPLACE turns a conflicting insert into a replacement instead of an error.
		db.mSqliteDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
	}
}
