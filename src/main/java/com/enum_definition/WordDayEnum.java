package com.enum_definition;

/** Columns of the word_of_day table. */
public class WordDayEnum {
	/**
	 * Each value must match the table's column name exactly.
	 */
	public static final String WORD = "word", DATE = "date", DETAIL = "detail";
}
