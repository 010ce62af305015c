package com.brasatia.tudien_persian_english.utils;

import android.widget.ImageView;

import com.brasatia.tudien_persian_english.R;

/** Shows the flag of a word's language. */
public class LanUtils {

	/**
	 * Any word that is not English shows flag_vi.
	 */
	public static void setImgFlag(ImageView iv, boolean isEnglish) {
		iv.setImageResource(isEnglish ? R.drawable.flag_en : R.drawable.flag_vi);
	}
}
