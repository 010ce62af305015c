/*
 * Opens a url with ACTION_VIEW; throws ActivityNotFoundException when no app handles it.
 */
package com.renvinor.frame.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Starts common intents. */
public class IntentSupport {

	public static void openWeb(String url, Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
