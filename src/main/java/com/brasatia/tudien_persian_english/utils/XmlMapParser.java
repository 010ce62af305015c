/*
 * Parser type whose only member is a private Android Context reference.
 */
package com.brasatia.tudien_persian_english.utils;

import android.content.Context;

public class XmlMapParser {
	private Context mContext;
}
