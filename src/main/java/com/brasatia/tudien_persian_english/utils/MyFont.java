/*
 * Gives a TextView one of four asset fonts. Each font file is loaded from assets/fonts on first
 * use and then kept in a static map, so later calls reuse it.
 */
package com.brasatia.tudien_persian_english.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;

/** Applies the app fonts from assets/fonts, loading each Typeface once. */
public class MyFont {
	/**
	 * Keyed by file name and kept for the life of the process.
	 */
	private static HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

	private static void setFont(Context context, TextView tv, String name) {
		Typeface tf = cache.get(name);
		if (tf == null) {
			// Only the first use of a name reads the asset; any context works, since only its
			// assets are used.
			tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
			cache.put(name, tf);
		}
		tv.setTypeface(tf);
	}

	public static void changeFontUTMAVO(Context context, TextView tv) {
		setFont(context, tv, "utm-avo.ttf");
	}

	public static void changeFontUTMAVOBold(Context context, TextView tv) {
		setFont(context, tv, "utm-avo-bold.ttf");
	}

	public static void changeFontTahoma(Context context, TextView tv) {
		setFont(context, tv, "tahoma.ttf");
	}

	public static void changeFontTahomaBold(Context context, TextView tv) {
		setFont(context, tv, "tahoma-bold.ttf");
	}
}
