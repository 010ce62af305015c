// Stand-in for the ad SDK's banner size.
package com.google.android.gms.ads;

public class AdSize {
	/**
	 * This gives no width or height, unlike the SDK's BANNER of 320 × 50 dp.
	 */
	public static final AdSize BANNER = new AdSize();
}
