/*
 * Delegates hiding the soft keyboard to KeyboardSupport.hideSoftKeyboard.
 */
package com.renvinor.frame.utils;

import android.app.Activity;

/** Shared helpers. */
public class Utils {

	public static void hideSoftKeyboard(Activity activity) {
		KeyboardSupport.hideSoftKeyboard(activity);
	}
}
