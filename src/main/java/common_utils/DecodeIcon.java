/*
 * Reads only the image bounds first, then doubles the sample size while one more halving still
 * keeps both sides at or above the request, and decodes with that size. Example: 1000x800 asked as
 * 200x200 gives sample 4, which is 250x200.
 */
package common_utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes a drawable scaled down by powers of two to about the requested size. */
public class DecodeIcon {

	public static Bitmap decodeScaleBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight)
			sample *= 2;
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}
}
