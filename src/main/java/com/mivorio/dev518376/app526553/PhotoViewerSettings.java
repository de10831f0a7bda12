package com.mivorio.dev518376.app526553;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * One per app: shows the photos from the assets with Glide, which applies the app's Glide module
 * (GlideConfiguration, named in the manifest) when it is first used.
 */
public class PhotoViewerSettings {
	private static PhotoViewerSettings instance;
	private final Context context;

	private PhotoViewerSettings(Context context) {
		this.context = context;
	}

	public static synchronized PhotoViewerSettings getInstance(Context context) {
		// The application context, so the singleton never holds an activity.
		Context application = context.getApplicationContext();
		// A new application context, as each Robolectric test gets, replaces the old instance.
		if (instance == null || instance.context != application) {
			instance = new PhotoViewerSettings(application);
		}
		return instance;
	}

	/**
	 * Loads the photo at assetPath into view, for as long as fragment lives.
	 */
	public void loadAsset(Fragment fragment, String assetPath, ImageView view) {
		// Glide.with(fragment) stops and clears the request with the fragment's lifecycle.
		Glide.with(fragment).load(Uri.parse("file:///android_asset/" + assetPath)).into(view);
	}
}
