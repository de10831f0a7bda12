/*
 * Stand-in for the Android support library's FragmentStatePagerAdapter, which no registry serves
 * under this name. Each page is a fragment added to the pager under a tag of its position, so a
 * position has one fragment, also when the platform FragmentManager restores them after the
 * activity is recreated.
 */
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter {
	private final android.app.FragmentManager fragmentManager;

	public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager.platform;
	}

	public abstract int getCount();

	public abstract Fragment getItem(int position);

	/**
	 * Returns the fragment of the page at position, adding a new one to the container when the
	 * position has none.
	 */
	public Object instantiateItem(ViewGroup container, int position) {
		android.app.Fragment fragment = fragmentManager.findFragmentByTag(tag(position));
		if (fragment == null) {
			fragment = getItem(position);
			if (fragment != null) {
				fragmentManager.beginTransaction().add(container.getId(), fragment, tag(position))
						.commitAllowingStateLoss();
				fragmentManager.executePendingTransactions();
			}
		}
		return fragment;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		fragmentManager.beginTransaction().remove((android.app.Fragment) object).commitAllowingStateLoss();
		fragmentManager.executePendingTransactions();
	}

	private static String tag(int position) {
		return "page:" + position;
	}
}
