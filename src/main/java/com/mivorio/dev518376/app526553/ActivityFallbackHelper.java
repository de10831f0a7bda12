package com.mivorio.dev518376.app526553;

import android.app.Activity;
import android.widget.Toast;

/**
 * The app has no fallback screen for setting a wallpaper, so callers write it directly.
 */
public class ActivityFallbackHelper {
	public static boolean prefersSetPictureAs() {
		return false;
	}

	public static boolean hasFallback() {
		return false;
	}

	public static void showFallback(Activity activity) {
		// Only a toast tells of the failure; nothing is retried or opened.
		Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	}
}
