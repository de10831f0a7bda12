/*
 * Stand-in for the Android support library's AlertDialog (shrunk to c) and its builder (a_2),
 * which no registry serves under these names: the platform AlertDialog does the work.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c {
	private final AlertDialog dialog;

	c(AlertDialog dialog) {
		this.dialog = dialog;
	}

	public void show() {
		dialog.show();
	}

	public static class a_2 {
		private final AlertDialog.Builder builder;

		public a_2(Context context) {
			builder = new AlertDialog.Builder(context);
		}

		/** Sets the message. */
		public a_2 b(CharSequence message) {
			builder.setMessage(message);
			return this;
		}

		/** Sets the positive button, with the platform's OK. */
		public a_2 a(DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(android.R.string.ok, listener);
			return this;
		}

		/** Sets the negative button, with the platform's Cancel. */
		public a_2 b(DialogInterface.OnClickListener listener) {
			builder.setNegativeButton(android.R.string.cancel, listener);
			return this;
		}

		/** Creates the dialog. */
		public c d() {
			return new c(builder.create());
		}
	}
}
