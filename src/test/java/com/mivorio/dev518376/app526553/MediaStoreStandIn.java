/*
 * A content provider that WallpaperTest registers under MediaStore.AUTHORITY. insert stores the
 * _data path and answers with a row id, query finds a path by its first selection argument, and
 * openFile opens the file for an id. Ids are 1-based list positions, so the first path inserted
 * gets id 1. Every cursor it hands out is kept in cursors, so tests can check that the caller
 * closed each one.
 */
package com.mivorio.dev518376.app526553;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's media store as Android 11 and later keep it for this app: a row per
 * file path. Robolectric's own refuses the _data column by which the app names its copy.
 */
public class MediaStoreStandIn extends ContentProvider {
	/**
	 * Index i holds the path of id i + 1; delete and update change nothing, so entries are never
	 * removed.
	 */
	private final List<String> paths = new ArrayList<>();
	final List<Cursor> cursors = new ArrayList<>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
		cursors.add(cursor);
		// Only args[0] is read, so args must hold at least one entry; selection and projection are
		// ignored. A known path yields one row with its id, e.g. 2 for the second path inserted,
		// and an unknown path yields an empty cursor.
		if (paths.contains(args[0])) {
			cursor.addRow(new Object[]{paths.indexOf(args[0]) + 1});
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
		// Appends the new list size to the given uri, so the first insert yields an id of 1.
		return ContentUris.withAppendedId(uri, paths.size());
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Maps the uri's id back to its list position and opens the file read-only, whatever mode
		// is asked.
		File file = new File(paths.get((int) ContentUris.parseId(uri) - 1));
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
