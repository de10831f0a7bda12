/*
 * Stand-in for the Android support library's local broadcast manager, under the shrunk name that
 * the project uses as a field type. The project calls none of its members.
 */
package android.support.v4.content;

public class c {
}
