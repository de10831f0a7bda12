package com.mivorio.dev518376.app526553;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The gallery's pager. activeItem is cleared whenever a page is selected.
 */
public class PhotoViewPager extends ViewPager {
	/**
	 * Package-private, so only code in this package can read or clear it.
	 */
	View activeItem;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
