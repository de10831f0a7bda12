/*
 * Holds static audio state shared across the app. A receiver reads playback updates and, when
 * playback pauses while audioPending is set, stores the update's item as currentAudioItem and
 * clears the flag.
 */
package com.mivorio.dev518376.app526553;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
	static AudioItem currentAudioItem;
	static boolean audioPending;
	static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
	static AudioServiceReceiver audioServiceReceiver;

	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent updateIntent) {
			if ((updateIntent == null) || !"".equals(updateIntent.getAction())) {
				return;
			}
			AudioPlaybackService.PlaybackState state =
					AudioPlaybackService.PlaybackState.valueOf(updateIntent.getStringExtra(""));
			switch (state) {
				case Paused:
					if (audioPending) {
						currentAudioItem = (AudioItem) updateIntent.getParcelableExtra("");
						audioPending = false;
					}
					break;
				default:
					break;
			}
		}
	}
}
