/*
 * Shares through ACTION_SEND. Every public method goes to share, which adds only the subject, text
 * and image that are non-null. When a target app is named and installed, the intent goes to that
 * app; otherwise any app that can share is offered. Text variants send the store link built from
 * this app's package name.
 */
package com.brasatia.tudien_persian_english.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.enum_definition.GlobalResources;
import com.brasatia.tudien_persian_english.R;

/** Share intents for email, Facebook and Twitter: the app's store link, a text or an image file. */
public class ShareUtils {

	/**
	 * Package names of the Facebook and Twitter apps, used to aim the intent at them.
	 */
	private static final String FACEBOOK = "com.facebook.katana";
	private static final String TWITTER = "com.twitter.android";

	private static String storeLink(Activity act) {
		// Uses this app's own package name, so the link opens its store page.
		return "Download app here: https://play.google.com/store/apps/details?id=" + act.getPackageName();
	}

	private static void share(Activity act, String pkg, String type, String subject, String text, String imagePath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(type);
		if (subject != null)
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		if (text != null)
			intent.putExtra(Intent.EXTRA_TEXT, text);
		if (imagePath != null)
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imagePath));
		if (pkg != null) {
			intent.setPackage(pkg);
			// without that app installed, every app that can share is offered
			if (intent.resolveActivity(act.getPackageManager()) == null)
				intent.setPackage(null);
		}
		// Always wrapped in a chooser, so a picker is shown even when one app is targeted.
		act.startActivity(Intent.createChooser(intent, act.getString(R.string.sharing_options)));
	}

	public static void shareEmailIntent(Activity act) {
		share(act, null, "message/rfc822", GlobalResources.SHARE_CONTENT_SUBJECT, storeLink(act), null);
	}

	public static void shareEmailIntent(Activity act, String subject, String imagePath) {
		share(act, null, "message/rfc822", subject, null, imagePath);
	}

	public static void shareFaceBookIntent(Activity act) {
		share(act, FACEBOOK, "text/plain", null, storeLink(act), null);
	}

	public static void shareFaceBookIntent(Activity act, String imagePath) {
		share(act, FACEBOOK, "image/png", null, null, imagePath);
	}

	public static void shareTwitterIntent(Activity act) {
		share(act, TWITTER, "text/plain", null, storeLink(act), null);
	}

	public static void shareTwitterIntent(Activity act, String imagePath) {
		share(act, TWITTER, "image/png", null, null, imagePath);
	}

	public static void shareTwitterIntent2(Activity act, String text) {
		share(act, TWITTER, "text/plain", null, text, null);
	}
}
