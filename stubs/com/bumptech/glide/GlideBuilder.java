/*
 * Stand-in for Glide's GlideBuilder, under the shrunk field name that the project's Glide module
 * sets: g is the decode format, RGB_565 until a module changes it.
 */
package com.bumptech.glide;

import com.bumptech.glide.load.DecodeFormat;

public class GlideBuilder {
	public DecodeFormat g = DecodeFormat.PREFER_RGB_565;
}
