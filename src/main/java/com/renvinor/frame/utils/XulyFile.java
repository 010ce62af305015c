package com.renvinor.frame.utils;

import android.content.Context;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** File helpers: asset copy and text, sizes in MB. */
public class XulyFile {
	/**
	 * 1024 * 1024 = 1048576 bytes.
	 */
	static final long MB = 1024 * 1024;

	public static void copyFileFromAsset(Context context, String assetName, File dest) throws IOException {
		// The asset is opened first, so a missing asset fails before dest is created.
		InputStream in = context.getAssets().open(assetName);
		dest.getParentFile().mkdirs();
		FileSupport.copy(in, new FileOutputStream(dest));
	}

	public static double getFileSizeInMb(File file) {
		// For example, 1572864 bytes gives 1.5, and a missing file gives 0.
		return file.length() / (double) MB;
	}

	/** Free MB on the volume that holds the path. */
	public static long getMBStorageAvailable(File path) {
		StatFs stat = new StatFs(path.getPath());
		// Long division rounds down to whole MB.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / MB;
	}

	/** The asset's text, or "" when it cannot be read. */
	public static String getStringfromFile(Context context, String assetName) {
		try {
			return FileSupport.readTextFromAssets(assetName, context);
		} catch (IOException e) {
			return "";
		}
	}
}
