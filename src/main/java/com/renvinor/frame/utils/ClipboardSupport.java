package com.renvinor.frame.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Copies text to and pastes text from the system clipboard. */
public class ClipboardSupport {

	public static void copy(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Replaces whatever the clipboard held before; "text" is only the clip's label.
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	/** The clipboard text, or "" when it holds none. */
	public static String paste(Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = cm.getPrimaryClip();
		if (clip == null || clip.getItemCount() == 0)
			return "";
		// Only the first item is read, and coerceToText turns non-text items such as URIs into
		// text.
		return clip.getItemAt(0).coerceToText(context).toString();
	}
}
