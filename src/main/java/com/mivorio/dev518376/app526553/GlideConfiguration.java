package com.mivorio.dev518376.app526553;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Tells Glide to decode bitmaps with the {@code PREFER_ARGB_8888} format.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
	/**
	 * Receives Glide's builder and sets the decode format named above.
	 */
	@Override
	public final void a(GlideBuilder builder) {
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
