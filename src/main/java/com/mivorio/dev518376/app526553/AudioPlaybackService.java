package com.mivorio.dev518376.app526553;

/**
 * Holds the playback states that AudioServiceReceiver reads. Nothing here starts a service.
 */
public class AudioPlaybackService {
	/**
	 * Tests broadcast these by name(), so renaming a constant changes the sent string.
	 */
	public enum PlaybackState {
		Playing,
		Paused,
		Stopped
	}
}
