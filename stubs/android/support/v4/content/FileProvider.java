/*
 * Stand-in for the Android support library's FileProvider, which no registry serves under this
 * name: a ContentProvider that serves, read-only, the files under the app's files folder as
 * content://<authority>/<path within that folder>.
 */
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileProvider extends ContentProvider {
	public static Uri getUriForFile(Context context, String authority, File file) {
		String path = pathInFiles(context, file);
		if (path == null) {
			throw new IllegalArgumentException("Not under the files folder: " + file);
		}
		return new Uri.Builder().scheme("content").authority(authority).path(path).build();
	}

	/** The file's path within the app's files folder, or null when it lies outside or can't be resolved. */
	private static String pathInFiles(Context context, File file) {
		try {
			String root = context.getFilesDir().getCanonicalPath() + File.separator;
			String path = file.getCanonicalPath();
			return path.startsWith(root) ? path.substring(root.length()) : null;
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = new File(getContext().getFilesDir(), uri.getPath());
		if (pathInFiles(getContext(), file) == null) {
			throw new FileNotFoundException("Not under the files folder: " + uri);
		}
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		String name = uri.getLastPathSegment();
		String type = MimeTypeMap.getSingleton()
				.getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
		return type != null ? type : "application/octet-stream";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("Read-only provider");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Read-only provider");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Read-only provider");
	}
}
