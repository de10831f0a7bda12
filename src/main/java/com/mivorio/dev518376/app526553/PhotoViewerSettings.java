package com.mivorio.dev518376.app526553;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

import java.io.IOException;
import java.io.InputStream;

/**
 * One per app: the Glide settings, with the app's Glide module applied once, and the decoding of
 * the photos from the assets with them.
 */
public class PhotoViewerSettings {
	private static PhotoViewerSettings instance;
	private final Context context;
	final GlideBuilder glideBuilder = new GlideBuilder();

	private PhotoViewerSettings(Context context) {
		this.context = context;
		new GlideConfiguration().a(glideBuilder);
	}

	public static synchronized PhotoViewerSettings getInstance(Context context) {
		Context application = context.getApplicationContext();
		if (instance == null || instance.context != application) {
			instance = new PhotoViewerSettings(application);
		}
		return instance;
	}

	/**
	 * Decodes the photo at assetPath with the builder's decode format.
	 */
	public Bitmap decodeAsset(String assetPath) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = glideBuilder.g == DecodeFormat.PREFER_ARGB_8888
				? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		InputStream in = context.getAssets().open(assetPath);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
