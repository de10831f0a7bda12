package com.mivorio.dev518376.app526553;

/**
 * Where the app shows ads.
 */
public class AdSettings {
	/**
	 * The only placement; loadBannerAd takes it as an argument.
	 */
	public enum AdPlacement {
		CONTENT
	}
}
