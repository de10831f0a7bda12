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
		try {
			String root = context.getFilesDir().getCanonicalPath();
			String path = file.getCanonicalPath();
			if (!path.startsWith(root + File.separator)) {
				throw new IllegalArgumentException("Not under the files folder: " + file);
			}
			return new Uri.Builder().scheme("content").authority(authority)
					.path(path.substring(root.length() + 1)).build();
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot resolve " + file, e);
		}
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.MODE_READ_ONLY);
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

	private File fileFor(Uri uri) throws FileNotFoundException {
		try {
			File root = getContext().getFilesDir().getCanonicalFile();
			File file = new File(root, uri.getPath()).getCanonicalFile();
			if (!file.getPath().startsWith(root.getPath() + File.separator)) {
				throw new FileNotFoundException("Not under the files folder: " + uri);
			}
			return file;
		} catch (IOException e) {
			throw new FileNotFoundException(e.getMessage());
		}
	}
}
