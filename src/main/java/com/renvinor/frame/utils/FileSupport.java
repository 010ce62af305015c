package com.renvinor.frame.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Reads asset text and writes bitmaps. */
public class FileSupport {

	public static String readTextFromAssets(String assetName, Context context) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// copy closes both the asset stream and the buffer once the read is done.
		copy(context.getAssets().open(assetName), out);
		return out.toString("UTF-8");
	}

	/** Writes the bitmap as PNG to dirPath + fileName; true on success. */
	public static boolean saveBitmap(Bitmap bitmap, String fileName, String dirPath) {
		try {
			// dirPath is joined directly to fileName, so it must end with a path separator.
			FileOutputStream out = new FileOutputStream(dirPath + fileName);
			// PNG is lossless, so the quality value of 100 has no effect.
			boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return ok;
		} catch (Exception e) {
			Mlog.E("saveBitmap: " + e);
			return false;
		}
	}

	/** Copies in to out and closes both. */
	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;)
			out.write(buf, 0, n);
		in.close();
		out.close();
	}
}
