/*
 * Sets a global Glide option so that bitmaps decode to the 32-bit ARGB_8888 format where possible,
 * trading memory for quality; no extra components are registered.
 */
package com.mivorio.dev518376.app526553;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Tells Glide to decode bitmaps with the {@code PREFER_ARGB_8888} format.
 */
public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
	@Override
	public final void applyOptions(Context context, GlideBuilder builder) {
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

	@Override
	public final void registerComponents(Context context, Glide glide) {
	}
}
