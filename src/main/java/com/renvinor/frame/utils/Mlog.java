package com.renvinor.frame.utils;

import android.util.Log;

/** App log: D debug, E error, T trace. */
public class Mlog {
	static final String TAG = "Mlog";

	public static void D(String msg) {
		// String.valueOf logs a null message as the text "null".
		Log.d(TAG, String.valueOf(msg));
	}

	public static void E(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void T(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}
}
