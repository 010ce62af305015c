package com.brasatia.tudien_persian_english.ui.home;

import android.app.Application;
import android.util.Log;

/** The application; there is no analytics service, so screen and event hits go to the log. */
public class MyApplication extends Application {

	/**
	 * Both methods log at info level under the tag Analytics, prefixed "screen:" or "event:".
	 */
	public static void sendAnalyticMoTrang(String screen) {
		Log.i("Analytics", "screen: " + screen);
	}

	public static void sendAnalyticTrongTrang(String screen, String action) {
		Log.i("Analytics", "event: " + screen + " - " + action);
	}
}
