/*
 * Builds AlertDialogs whose buttons report through an Idelegate. callBackListener forwards the
 * framework's which value and the caller's requestCode, so one delegate can tell dialogs and
 * buttons apart. The delete variant runs its SQL on the activity's user database before reporting
 * OK, and showDialogMessage_NoAction only shows a message.
 */
package com.brasatia.tudien_persian_english.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.renvinor.frame.delegate.Idelegate;
import com.brasatia.tudien_persian_english.R;
import com.brasatia.tudien_persian_english.ui.home.HomeActivityLifeCycle;

/** Message dialogs that call back the pressed button (as which) with the caller's request code. */
public class DialogUntils {

	/**
	 * Equal to the framework's button constants, so callers compare which against them directly
	 * with no mapping.
	 */
	public static final int OK_CLICK = DialogInterface.BUTTON_POSITIVE;
	public static final int CANCEL_CLICK = DialogInterface.BUTTON_NEGATIVE;

	private static DialogInterface.OnClickListener callBackListener(final Idelegate cb, final int requestCode) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cb.callBack(which, requestCode);
			}
		};
	}

	public static void showDialogMessageNoTitle(Activity activity, String message, Idelegate cb, int requestCode) {
		// Not cancelable, so the dialog closes only through OK and the callback then runs.
		new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, callBackListener(cb, requestCode)).show();
	}

	public static void showDialogMessageNoTitleTwo(Activity activity, String message, Idelegate cb, int requestCode) {
		// Cancelable, so back closes it without any callback.
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(android.R.string.ok, callBackListener(cb, requestCode))
				.setNegativeButton(android.R.string.cancel, callBackListener(cb, requestCode)).show();
	}

	public static void showDialogMessageNoTitleThree(Activity activity, String message, Idelegate cb, int requestCode) {
		// Identical to the two-button dialog.
		showDialogMessageNoTitleTwo(activity, message, cb, requestCode);
	}

	/** Runs the given DELETE statement when OK is pressed, then calls back. */
	public static void showDialogMessageNoTitleDelete(final Activity activity, final String sql, final Idelegate cb, final int requestCode) {
		// The activity must be a HomeActivityLifeCycle, because the OK handler casts to it.
		new AlertDialog.Builder(activity).setMessage(R.string.delete_this_item)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((HomeActivityLifeCycle) activity).dbVietnamSupport.rawQuery(sql);
						// The statement runs before the callback, so the caller is told only after
						// the delete has run.
						cb.callBack(which, requestCode);
					}
				})
				.setNegativeButton(android.R.string.cancel, callBackListener(cb, requestCode)).show();
	}

	public static void showDialogMessage_NoAction(Activity activity, String title, String message) {
		// A null listener just dismisses the dialog.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
