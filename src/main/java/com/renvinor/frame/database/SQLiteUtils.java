package com.renvinor.frame.database;

/** Checks and escapes text used in raw SQL. */
public class SQLiteUtils {

	public static boolean isInputRawQueryValidated(String sql) {
		return sql != null && sql.trim().length() > 0;
	}

	/** Trims and doubles single quotes, for use inside a '...' literal. */
	public static String formatInputSQL(String input) {
		// For example, " it's " becomes "it''s", and null gives an empty string.
		return input == null ? "" : input.trim().replace("'", "''");
	}
}
