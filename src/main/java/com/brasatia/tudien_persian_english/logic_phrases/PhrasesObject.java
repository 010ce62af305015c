package com.brasatia.tudien_persian_english.logic_phrases;

import android.graphics.drawable.Drawable;

/** One phrase group: its icon, its asset file under phrases/ and its display name. */
public class PhrasesObject {
	private Drawable icon;
	private String file;
	private String name;

	/**
	 * All three values are set once here and never change; there are no setters.
	 */
	public PhrasesObject(Drawable icon, String file, String name) {
		this.icon = icon;
		this.file = file;
		this.name = name;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getFile() {
		return file;
	}

	public String getName() {
		return name;
	}
}
