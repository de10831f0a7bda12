/*
 * Stand-in for the Android support library's Fragment, which no registry serves under this name:
 * the platform Fragment.
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
