/*
 * Stand-in for Glide's module interface, under the shrunk name that the project implements:
 * a(builder) lets the module change the builder's settings.
 */
package com.bumptech.glide.d;

import com.bumptech.glide.GlideBuilder;

public interface a_2 {
	void a(GlideBuilder builder);
}
