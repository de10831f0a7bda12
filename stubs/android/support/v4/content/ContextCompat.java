/*
 * Stand-in for the Android support library's ContextCompat, which no registry serves under this
 * name: the permission check of the calling process.
 */
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
	public static int checkSelfPermission(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}
