package com.brasatia.tudien_persian_english.logic_vechu;

import com.renvinor.frame.database.BaseObject;

/** One point of a handwriting stroke: X, Y and TIME (ms since the drawing began). */
public class PointOj extends BaseObject {
	public static final String X = "x", Y = "y", TIME = "time";

	/**
	 * Stored through set under the keys x, y and time, as whole pixels and milliseconds.
	 */
	public PointOj(int x, int y, int time) {
		set(X, x);
		set(Y, y);
		set(TIME, time);
	}
}
