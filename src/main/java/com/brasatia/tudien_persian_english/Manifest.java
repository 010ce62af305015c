/*
 * Declares one constant, the full name string of this package's C2D_MESSAGE permission.
 */
package com.brasatia.tudien_persian_english;

public final class Manifest {
	
	public static final class permission {

		public static final String C2D_MESSAGE = "com.brasatia.tudien_persian_english.permission.C2D_MESSAGE";
	}
}
