/*
 * Reports whether the app holds the write-external-storage permission by comparing the support
 * library's self-permission check with PERMISSION_GRANTED.
 */
package android_sdk23;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/** Runtime permission checks (API 23+). */
public class MyCheckPermission {

	public static boolean isWriteExternalStorageEnable(Context context) {
		return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED;
	}
}
