package common_widgets;

import android.app.Activity;
import android.app.AlertDialog;

/** Simple alert dialogs. */
public class API_AlertDialog {

	/** A notice with an OK button. */
	public static void showAlertDialogThongBao(Activity activity, String message) {
		// The null listener means OK only dismisses the dialog.
		new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}
}
