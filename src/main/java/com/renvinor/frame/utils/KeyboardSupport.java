/*
 * Hides the soft keyboard through InputMethodManager, using the window token of a given view or of
 * the activity's focused view.
 */
package com.renvinor.frame.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Hides the soft keyboard. */
public class KeyboardSupport {

	public static void hideSoftKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		// With no focused view there is no token, so nothing is hidden.
		if (view != null)
			hideKeyboard(activity, view);
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
