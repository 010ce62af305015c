package com.brasatia.tudien_persian_english.push_wordofday;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

/** Sets the unread count on the launcher icon; 0 clears it. */
public class ShortcutBadgerController {

	/**
	 * No range check; the count goes to ShortcutBadger as given.
	 */
	public static void applyCount(Context context, int count) {
		ShortcutBadger.applyCount(context, count);
	}
}
