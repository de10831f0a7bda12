package com.mivorio.dev518376.app526553;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens: applies the detail style, sets the content view, shows the action bar
 * and loads the delayed ad. Subclasses answer the hooks below.
 */
public abstract class MivorioActivity extends FragmentActivity {
	/**
	 * How long after the screen is created onDelayedAdLoad runs.
	 */
	static final long DELAYED_AD_LOAD_MILLIS = 3000;
	/**
	 * Main looper, so onDelayedAdLoad runs on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable delayedAdLoad = new Runnable() {
		@Override
		public void run() {
			onDelayedAdLoad();
		}
	};

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	/**
	 * Returns true if a custom color for the window background has been set
	 */
	protected abstract boolean getHandleCustomWindowColor();

	/**
	 * Gets the list of parent activity class names for building back stack
	 */
	public abstract String[] getParentClassNamesArray();

	/**
	 * Returns true if this is a details activity
	 */
	protected abstract boolean isDetailActivity();

	/**
	 * Returns true if this activity should expose a parent link
	 */
	protected abstract boolean isParentReachable();

	/**
	 * Determines whether or not the Toolbar is enabled for this activity
	 */
	protected abstract boolean isToolbarEnabled();

	/**
	 * Sets the layout of this activity.
	 */
	protected abstract void setContentView();

	/**
	 * Retrieves the detail override style for this activity: a detail activity gets the unpinned
	 * style without image, any other none (0).
	 */
	protected int getDetailOverridesResId() {
		return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : 0;
	}

	/**
	 * Runs once, DELAYED_AD_LOAD_MILLIS after the screen is created.
	 */
	public void onDelayedAdLoad() {
	}

	protected void setToolbarTitle(int resId) {
		setTitle(resId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Applied before super.onCreate so the style is in the theme before any view is inflated;
		// 0 means no override.
		int detailOverrides = getDetailOverridesResId();
		if (detailOverrides != 0) {
			getTheme().applyStyle(detailOverrides, true);
		}
		super.onCreate(savedInstanceState);
		setContentView();
		// Null when the theme has no action bar; then neither show nor hide runs.
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			if (isToolbarEnabled()) {
				actionBar.show();
				actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
			} else {
				actionBar.hide();
			}
		}
		AnalyticsTracker.trackAction(getActivityTypeForAnalytics(), getActivityTitleForAnalytics());
		// Posted once per creation; a recreated screen posts it again.
		handler.postDelayed(delayedAdLoad, DELAYED_AD_LOAD_MILLIS);
	}

	@Override
	protected void onDestroy() {
		// A screen destroyed before 3000 ms pass never runs onDelayedAdLoad, and the handler drops
		// its hold on this activity.
		handler.removeCallbacks(delayedAdLoad);
		super.onDestroy();
	}
}
