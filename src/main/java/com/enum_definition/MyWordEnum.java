package com.enum_definition;

/** Columns of the my_words table. */
public class MyWordEnum {
	/**
	 * Each value must match the column name exactly, because rows are keyed by it.
	 */
	public static final String LANG = "lang", ID = "id", WORD = "word", CONTENT = "content", KIND = "kind";
}
