/*
 * Robolectric tests of two pieces of the content screen. The first checks the banner in
 * contentAdLayout before and after MivorioActivity's delayed ad load. The second drives
 * InterstitialHelperBase.AudioServiceReceiver with broadcasts whose extra holds a PlaybackState
 * name. Each test advances the main looper through its shadow, so that posted work and broadcast
 * delivery run before the asserts.
 */
package com.mivorio.dev518376.app526553;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdAndAudioTest {
	@Test
	public void screenHoldsOneBannerAlsoAfterTheDelayedLoad() {
		Gallery72213_Content activity = GalleryTest.launch(0).get();
		LinearLayout adLayout = activity.findViewById(R.id.contentAdLayout);
		assertEquals(1, adLayout.getChildCount());
		View first = adLayout.getChildAt(0);
		assertEquals("Ad", ((TextView) first).getText().toString());
		// Runs the main looper forward by exactly DELAYED_AD_LOAD_MILLIS (3000 ms), so the
		// runnable posted in MivorioActivity.onCreate fires. The count must stay at one while the
		// child is a new view, so the load replaced the banner rather than adding a second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MivorioActivity.DELAYED_AD_LOAD_MILLIS));
		assertEquals(1, adLayout.getChildCount());
		assertNotSame(first, adLayout.getChildAt(0));
	}

	/**
	 * Puts the state under the extra key "", then idles the main looper so that registered
	 * receivers run before the caller asserts.
	 */
	private static void broadcast(String action, String state) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra("", state));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void onlyAPauseUpdateClearsThePendingAudio() {
		// The filter matches only the action "", so the broadcast with action "other" below must
		// not reach the receiver.
		RuntimeEnvironment.getApplication().registerReceiver(
				new InterstitialHelperBase.AudioServiceReceiver(), new IntentFilter(""));
		InterstitialHelperBase.audioPending = true;
		// A Playing update on the matching action and a Paused update on another action must both
		// leave audioPending set; only Paused on "" clears it.
		broadcast("", AudioPlaybackService.PlaybackState.Playing.name());
		broadcast("other", AudioPlaybackService.PlaybackState.Paused.name());
		assertTrue(InterstitialHelperBase.audioPending);
		broadcast("", AudioPlaybackService.PlaybackState.Paused.name());
		assertFalse(InterstitialHelperBase.audioPending);
	}
}
