package com.mivorio.dev518376.app526553;

import android.os.Build;

/**
 * What the device allows, from android.os.Build alone.
 */
public class DeviceCapabilities {
	/**
	 * Returns true on Amazon's devices, whose launchers take no wallpaper from apps.
	 */
	public static boolean isLimitedDevice() {
		// Calling on the literal gives false, not an exception, when MANUFACTURER is null.
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
