/*
 * Names the user database's five tables. keys[i] lists the columns of tables[i], so both arrays
 * must keep the same order.
 */
package com.enum_definition;

/** Tables of the user database viet_anh.sqlite. */
public class DbVietnamEnum {
	public static final String FAVORITE = "favorite", RECENT = "recent", MYWORD = "my_words",
			WORDOFDAY = "word_of_day", VIET_ANH = "viet_anh";
	public static String pathDbName;
	public static final String[] tables = { FAVORITE, RECENT, MYWORD, WORDOFDAY, VIET_ANH };
	/**
	 * Only viet_anh keys its rows by id instead of primarykey_id, and my_words has kind where
	 * favorite and recent have flag.
	 */
	public static final String[][] keys = {
			{ "primarykey_id", "word", "word_s", "content", "lang", "flag" },
			{ "primarykey_id", "word", "word_s", "content", "lang", "flag" },
			{ "primarykey_id", "word", "word_s", "content", "kind", "lang" },
			{ "primarykey_id", "date", "word", "detail" },
			{ "id", "word", "content" } };
}
