/*
 * Shows msg as a short Toast on the given context.
 */
package common_utils;

import android.content.Context;
import android.widget.Toast;

/** Short toasts. */
public class ToastUtils {

	public static void showToast(String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
