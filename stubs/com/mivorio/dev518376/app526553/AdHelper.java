/*
 * Stand-in for the ad network, which is not rebuilt: a banner is a plain placeholder, a solid
 * strip with the word "Ad", that replaces any earlier one in its layout.
 */
package com.mivorio.dev518376.app526553;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdHelper {
	public static void loadBannerAd(Activity activity, LinearLayout layout, AdSettings.AdPlacement placement) {
		TextView banner = new TextView(activity);
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(Color.rgb(0x30, 0x60, 0xA0));
		int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
		layout.removeAllViews();
		layout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
	}
}
