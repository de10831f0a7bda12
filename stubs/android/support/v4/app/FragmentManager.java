/*
 * Stand-in for the Android support library's FragmentManager, which no registry serves under this
 * name: it wraps the platform FragmentManager of a FragmentActivity.
 */
package android.support.v4.app;

public class FragmentManager {
	final android.app.FragmentManager platform;

	FragmentManager(android.app.FragmentManager platform) {
		this.platform = platform;
	}
}
