/*
 * Stand-in for the analytics service, which is not rebuilt: each event is written to the log.
 */
package com.mivorio.dev518376.app526553;

import android.util.Log;

public class AnalyticsTracker {
	private static final String TAG = "AnalyticsTracker";

	public static void trackEvent(String category, String action, String label) {
		Log.i(TAG, "event " + category + " / " + action + " / " + label);
	}

	public static void trackAction(String category, String action) {
		Log.i(TAG, "action " + category + " / " + action);
	}
}
