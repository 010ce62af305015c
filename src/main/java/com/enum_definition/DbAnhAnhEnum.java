/*
 * Names the English-English database file, its one table and that table's three columns.
 */
package com.enum_definition;

/** The English-English database. */
public class DbAnhAnhEnum {
	public static final String DB_NAME = "anh_anh.sqlite";
	public static String pathDbName;
	public static final String[] tables = { "anh_anh" };
	public static final String[][] keys = { { "id", "word", "content" } };
}
