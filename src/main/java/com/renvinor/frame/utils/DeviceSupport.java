package com.renvinor.frame.utils;

import android.os.Build;

/** Facts about the device. */
public class DeviceSupport {

	public static String getDeviceName() {
		// The manufacturer and the model, joined by a single space.
		return Build.MANUFACTURER + " " + Build.MODEL;
	}
}
