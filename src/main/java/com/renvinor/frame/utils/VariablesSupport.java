package com.renvinor.frame.utils;

import java.util.Random;

/** Random values. */
public class VariablesSupport {

	/** A string of random lower-case letters a-z. */
	public static String randomString(int length) {
		Random rd = new Random();
		StringBuilder sb = new StringBuilder();
		// A zero or negative length gives an empty string.
		for (int i = 0; i < length; i++)
			sb.append((char) ('a' + rd.nextInt(26)));
		return sb.toString();
	}
}
