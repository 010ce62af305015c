/*
 * Holds app-wide static state: a storage directory path and a package string, both null until
 * assigned, two locales, a no-data HTML page, and the share subject and texts.
 */
package com.enum_definition;

import java.util.Locale;

/** App-wide paths, locales and texts. */
public class GlobalResources {
	public static String LOCAL_STORAGE_DIRECTORY_PATH, PACKPAGE;
	public static Locale localeForeign = Locale.ENGLISH, localeVI = new Locale("fa");
	public static String noDataFound_html = "<html><body><p>No data found</p></body></html>";
	public static String[] SHARE_CONTENT_CONTENT = {};
	public static String SHARE_CONTENT_SUBJECT = "Persian - English Dictionary";

	public interface TypeFragment {
	}

	public interface GA_SCREEN {
	}
}
