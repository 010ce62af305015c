package com.brasatia.tudien_persian_english.logic_vechu;

import java.util.ArrayList;

/** One handwriting stroke: its points in drawing order. */
public class ListPointOj {
	private ArrayList<PointOj> pointOjs = new ArrayList<PointOj>();

	/**
	 * Returns the live list; callers add points to it directly.
	 */
	public ArrayList<PointOj> getPointOjs() {
		return pointOjs;
	}
}
