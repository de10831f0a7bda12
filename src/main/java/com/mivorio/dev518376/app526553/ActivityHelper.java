package com.mivorio.dev518376.app526553;

/**
 * Navigation services shared by the screens.
 */
public class ActivityHelper {
	/**
	 * Returns true when one of the activity's parent class names names a class that exists.
	 *
	 * @param navigationStyle The app's navigation style, e.g. "material"
	 */
	public boolean isParentReachable(MivorioActivity activity, String navigationStyle) {
		String[] parents = activity.getParentClassNamesArray();
		// A null or empty array, or one whose names all fail to load, gives false.
		if (parents != null) {
			for (String parent : parents) {
				try {
					// forName also initializes the class it loads.
					Class.forName(parent);
					return true;
				} catch (ClassNotFoundException e) {
					// Not in this program: look at the next one.
				}
			}
		}
		return false;
	}
}
