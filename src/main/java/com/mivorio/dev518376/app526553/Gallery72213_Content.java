/*
 * Shows a swipeable gallery of photos that ship as app assets and are listed by the
 * Gallery72213_photo_files string array, and lets the user share a photo or set it as wallpaper.
 * PhotoPagerAdapter creates one PhotoViewerFragment per array entry and keeps weak references to
 * live fragments, so a change in caption visibility can reach every built page. Wallpaper requests
 * go through checkStoragePermission and then setAsWallpaper. On newer systems that path copies the
 * asset into public Pictures storage, registers it with MediaStore and offers an attach-data
 * chooser. The wallpaperPending flag ties a direct WallpaperManager write to the receiver that
 * confirms the change.
 */
package com.mivorio.dev518376.app526553;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery72213_Content extends MivorioActivity
		implements ViewPager.OnPageChangeListener {
	/**
	 * Request code for permission request (write external storage)
	 */
	private int storagePermissionRequestCode;
	/**
	 * Built in onCreate and used by every page update, and by the caption toggle through its
	 * fragmentCache.
	 */
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int selectedPosition = -1;
	/**
	 * A static instance of ActivityHelper to provide service
	 */
	private static ActivityHelper activityHelper = new ActivityHelper();
	/**
	 * When true, onCreate opens the pager at the page given by the "index_position" intent extra
	 * instead of the first page.
	 */
	private boolean useIntentIndex = true;
	/**
	 * False on devices that DeviceCapabilities reports as limited; it hides both wallpaper menu
	 * entries and guards every wallpaper path.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isLimitedDevice();
	/**
	 * Controls the share menu entries and is checked again in createShareChooser and
	 * buildShareIntent.
	 */
	private boolean shareEnabled = true;
	/**
	 * Also decides whether the captions toggle stays in the options menu: while it is false,
	 * onCreateOptionsMenu removes that item.
	 */
	private boolean captionsEnabledDefault = false;
	private final BroadcastReceiver wallpaperChangedReceiver =
			new WallpaperChangeReceiver();
	/**
	 * Set just before a direct WallpaperManager write, and cleared when that write fails or by
	 * WallpaperChangeReceiver, so the success toast only follows changes that this activity
	 * started.
	 */
	private boolean wallpaperPending = false;
	/**
	 * One caption state shared by all pages; it is saved under "CaptionState" and passed to each
	 * new fragment by getItem.
	 */
	private boolean captionsVisible = captionsEnabledDefault;
	/**
	 * Filled in onCreate and handed to every fragment the adapter creates; it is null before
	 * onCreate runs.
	 */
	private PhotoViewerSettings viewHelper = null;

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Mid-swipe two pages can be on screen, so both the outgoing page and the incoming page
		// are refreshed; updateFragmentAt ignores position + 1 when the last page is scrolled.
		updateFragmentAt(position, captionsVisible, false);
		updateFragmentAt(position + 1, captionsVisible, false);
	}

	@Override
	public void onPageSelected(int position) {
		pager.activeItem = null;
		updateFragmentAt(position, captionsVisible, false);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery72213_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	/**
	 * Retrieves the detail override style to use for this activity, mapping
	 * the unpinned styles to their pinned counterparts.
	 *
	 * @return The proper detail override resource id
	 */
	@Override
	protected int getDetailOverridesResId() {
		// Get the current resource in use
		int resId = super.getDetailOverridesResId();

		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
			resId = R.style.DetailOverrides_PinnedNoImage;
		}

		return resId;
	}

	/**
	 * Returns true if a custom color for the window background has been set
	 */
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * Gets the list of parent activity class names for building back stack
	 *
	 * @return The parent activity class names
	 */
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * Returns true if this is a details activity
	 */
	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	/**
	 * Returns true if this activity should expose a parent link
	 */
	@Override
	protected boolean isParentReachable() {
		return activityHelper.isParentReachable(this, "material");
	}

	/**
	 * Determines whether or not the Toolbar is enabled for this activity
	 *
	 * @return Boolean which determines whether the Toolbar is enabled
	 */
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = pager.getCurrentItem();
		if (position == -1) {
			return super.onContextItemSelected(item);
		}
		// Group ids match the ones added in onCreateContextMenu: 1 starts the wallpaper flow and 3
		// shares the current photo; group 2 is consumed without any action.
		switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					checkStoragePermission();
				}
				return true;
			case 2:
				return true;
			case 3:
				if (shareEnabled) {
					Intent intent = createShareChooser(position);
					if (intent != null) {
						startActivity(intent);
					}
				}
				return true;
			default:
				return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setToolbarTitle(R.string.Gallery72213_activity_title);
		/*
		 * Get any saved data
		 */
		if (savedState != null) {
			// After a restart the caption state comes from the saved bundle, and a missing key
			// counts as visible; a fresh start uses captionsEnabledDefault instead.
			captionsVisible = savedState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsEnabledDefault;
		}

		viewHelper = PhotoViewerSettings.getInstance(this);

		// The receiver stays registered until onDestroy, so a wallpaper change that arrives while
		// the activity is stopped still clears wallpaperPending.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		/*
		 * Register a receiver for wallpaper change
		 */
		registerReceiver(wallpaperChangedReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// A 16 dp gap between pages, converted to pixels for the screen density; at density 2.0
		// this gives 32 px.
		pager.setPageMargin((int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		if (useIntentIndex) {
			Bundle args = getIntent().getExtras();
			int pos = -1;
			if (args != null) {
				pos = args.getInt("index_position", -1);
			}
			if (pos != -1) {
				// Jumps without animation, so the requested photo is the first one shown.
				pager.setCurrentItem(pos, false);
			}
		}

		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdHelper.loadBannerAd(this, adLayout, AdSettings.AdPlacement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			// Group id 1 is what onContextItemSelected reads to start the permission check and the
			// wallpaper flow.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			// The menu resource declares the captions and wallpaper items, and they are removed
			// here when their features are off.
			if (!captionsEnabledDefault) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled) {
			// Share is added in code, not inflated, and uses id R.id.share so that
			// onOptionsItemSelected handles it; it always shows in the toolbar.
			MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (share != null) {
				share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				share.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdHelper.loadBannerAd(this, adLayout, AdSettings.AdPlacement.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperChangedReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.share:
				Intent shareChooser = createShareChooser(pager.getCurrentItem());
				if (shareChooser != null) {
					startActivity(shareChooser);
				}
				return true;
			case R.id.set_as_wallpaper:
				checkStoragePermission();
				return true;
			case R.id.captions:
				// The toggle flips the shared flag. The current page is updated with callDelegate
				// true, and every other cached fragment with false.
				captionsVisible = !captionsVisible;
				int position = pager.getCurrentItem();
				updateFragmentAt(position, captionsVisible, true);
				// Walks the weak cache so that pages already built off screen do not keep the old
				// caption state; an entry whose fragment was destroyed or collected gives null and
				// is skipped.
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					Fragment cached = null;
					WeakReference<Fragment> reference = pagerAdapter.fragmentCache.get(i);
					if (reference != null) {
						cached = reference.get();
					}
					PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
					if (i != position) {
						if (fragment != null) {
							fragment.setCaptionsVisible(captionsVisible, false);
						}
					}
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Matches the code that checkStoragePermission sets. The wallpaper is set only when
			// the first result is a grant, so a denial, or a cancelled request with empty arrays,
			// does nothing.
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pager.getCurrentItem());
				}
				break;
			}

			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedState) {
		super.onSaveInstanceState(savedState);
		if (savedState != null) {
			// Read back under the same key by onCreate and onRestoreInstanceState.
			savedState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	private Uri copyImageToPictures(int position, boolean saveAsWallpaper) {
		String destinationString = "";
		String assetPath = getPhotoAssetPath(position);
		if (assetPath != "") {
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				String pathSegment = assetUri.getLastPathSegment();
				String extension = pathSegment.substring(pathSegment.lastIndexOf("."));
				if (saveAsWallpaper) {
					if (pathSegment == null || "".equals(pathSegment)) {
						pathSegment = "wallpaper";
						extension = ".jpg";
					} else {
						extension = pathSegment.substring(pathSegment.lastIndexOf("."));
						pathSegment = "wallpaper";
					}
				} else {
					if (pathSegment == null || "".equals(pathSegment)) {
						pathSegment = "image";
						extension = ".jpg";
					}
				}
				File file = null;
				File picDir = null;
				// Before Froyo, getExternalStoragePublicDirectory does not exist, so the Pictures
				// path is built by hand under the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					picDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Angel Wallpapers");
				} else {
					picDir = new File(Environment.getExternalStorageDirectory() +
							File.separator + "Pictures" + File.separator + "Angel Wallpapers");
				}
				// If the folder cannot be created, the copy below throws an IOException, which
				// deletes the target and returns null.
				if (!picDir.exists()) {
					picDir.mkdirs();
				}
				destinationString = picDir.getAbsolutePath();
				if (destinationString != null) {
					String uniqueFileUri = buildUniqueFileUri(destinationString, pathSegment, extension);
					if (uniqueFileUri != null) {
						destinationString = uniqueFileUri;
					} else {
						destinationString = null;
					}
				}
				Uri destination = null;
				if (destinationString != null) {
					destination = Uri.parse(destinationString);
					if (destination != null) {
						file = new File(destination.getPath());
					}
				}
				if (file != null) {
					AssetFileDescriptor assetFd = null;
					try {
						AssetManager assetManager = getResources().getAssets();
						assetFd = assetManager.openFd(assetPath);
						copyAssetToFile(assetFd, file);
						// Asks the media scanner to index the new file so that gallery apps and
						// the MediaStore lookup can find it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destination));
					} catch (IOException e) {
						e.printStackTrace();
						// Removes the partly written file so that a failed copy leaves nothing
						// behind.
						file.delete();
						return null;
					}
				}
				return destination;
			}
		}
		return null;
	}

	/**
	 * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
	 * its content Uri; row id 42, for example, gives the external images Uri with /42 appended. If
	 * there is no row and the file exists, a row holding just that path is inserted and its Uri is
	 * returned; otherwise the result is null.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
		Cursor c = context.getContentResolver().
				query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[]{MediaStore.MediaColumns._ID},
						MediaStore.MediaColumns.DATA + "=? ",
						new String[]{file.getAbsolutePath()},
						null);

		if (c != null && c.moveToFirst()) {
			int idIndex = c.getColumnIndex(MediaStore.MediaColumns._ID);
			int id = c.getInt(idIndex);
			c.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else {
			// No cursor or cursor is empty. This media item is not in the database.
			// Create it.
			if (c != null) {
				c.close();
			}
			if (file.exists()) {
				ContentValues cv = new ContentValues();
				cv.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
			} else return null;
		}
	}

	private static String buildUniqueFileUri(String directoryPath, String baseName, String extension) {
		String filename = baseName + extension;
		File file = new File(directoryPath, filename);
		int count = 0;
		while (file.exists()) {
			count++;
			filename = baseName + count + extension;
			file = new File(directoryPath, filename);
		}
		return "file://" + directoryPath + File.separator + filename;
	}

	private void checkStoragePermission() {
		// The code must equal the case 2 that onRequestPermissionsResult matches, since the result
		// comes back there.
		storagePermissionRequestCode = 2;
		// If the permission is already held, the wallpaper is set at once. Otherwise the
		// permission is requested, directly or after the rationale dialog, and
		// onRequestPermissionsResult carries the flow on.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Show an explanation to the user *asynchronously* -- don't block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.
				showPermissionRationale(getString(R.string.file_save_permission_request),
						new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog, int which) {
								// One listener serves both dialog buttons, so only OK leads to the
								// request, while Cancel just closes the dialog.
								if (which == DialogInterface.BUTTON_POSITIVE) {
									ActivityCompat.requestPermissions(Gallery72213_Content.this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											storagePermissionRequestCode);
								}
							}
						});
			} else {
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						storagePermissionRequestCode);
			}
			return;
		}
		setAsWallpaper(pager.getCurrentItem());
	}

	/**
	 * Gets the fragment at position from the adapter, creating it if needed, and applies the
	 * caption state. Positions outside 0 to count-1 are ignored.
	 */
	private void updateFragmentAt(int position, boolean captionsVisible, boolean callDelegate) {
		if (position >= 0) {
			if (position < pagerAdapter.getCount()) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
				if (fragment != null) {
					fragment.setCaptionsVisible(captionsVisible, callDelegate);
				}
			}
		}
	}

	/**
	 * Copies the asset's bytes into the file through an 8 KB buffer. Both streams are closed in
	 * finally, and an IOException from the copy or the close is printed and rethrown so that the
	 * caller can delete the file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File destinationFile) throws IOException {
		byte[] buf = new byte[8192];
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(assetFileDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destinationFile));
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Shows the message with OK and Cancel both wired to the listener, which tells them apart by
	 * its which argument.
	 */
	private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
		new android.support.v7.app.AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener)
				.create()
				.show();
	}

	/**
	 * Copies the asset into app-private files storage and returns a send intent that carries a
	 * content Uri for that copy from the app's ".provider" authority. Any failure returns null,
	 * and then callers start nothing.
	 */
	private Intent buildShareIntent(int position) {
		if (shareEnabled) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			String assetPath = getPhotoAssetPath(position);
			if (assetPath != "") {
				// Despite its name, this holds only the extension with its dot; prefixed with the
				// current milliseconds it gives a name such as 1234567890123.jpg.
				String fileName = assetPath.substring(assetPath.lastIndexOf("."));
				fileName = System.currentTimeMillis() + fileName;
				File file = new File(getFilesDir(), fileName);
				try (InputStream in = getAssets().open(assetPath);
						FileOutputStream out = new FileOutputStream(file)) {
					int size;
					byte buf[] = new byte[1024];
					while ((size = in.read(buf, 0, buf.length)) > 0) {
						out.write(buf, 0, size);
					}
					Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() +
							".provider", file);

					// Lets the receiving app read the content Uri for the length of the share.
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
					return shareIntent;
				} catch (Exception e) {
					return null;
				}
			}
		}
		return null;
	}

	private Intent createShareChooser(int position) {
		if (shareEnabled) {
			Intent intent = buildShareIntent(position);
			if (intent != null) {
				return Intent.createChooser(intent, getString(R.string.share_using));
			}
		}
		return null;
	}

	/**
	 * Maps a page position to its asset path inside a fixed gallery folder; the entry photo1.jpg,
	 * for example, gives Gallery72213/gallery_0/photo1.jpg. Positions out of range return the
	 * initial default, and callers check for it before use.
	 */
	private String getPhotoAssetPath(int position) {
		String assetPath = "";
		Resources r = getResources();
		String[] fileNames = r.getStringArray(R.array.Gallery72213_photo_files);
		if (position >= 0 && position < fileNames.length) {
			if (fileNames[position] != "") {
				assetPath = "Gallery72213/" + "gallery_0" + "/" + fileNames[position];
			}
		}
		return assetPath;
	}

	private void setAsWallpaper(int position) {
		if (wallpaperEnabled) {
			// From Gingerbread on, or when the fallback helper prefers it, the copy-and-chooser
			// path is used; the direct WallpaperManager write below runs only otherwise.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || ActivityFallbackHelper.prefersSetPictureAs()) {
				setPictureAs(position);
				return;
			}
			String assetPath = getPhotoAssetPath(position);
			if (assetPath != "") {
				try {
					// Set before the write so that the broadcast the write triggers finds it; it
					// is reset if the write fails.
					wallpaperPending = true;
					InputStream in = getResources().getAssets().open(assetPath);
					WallpaperManager wpm = WallpaperManager.getInstance(this);
					try {
						wpm.setStream(in);
					} finally {
						in.close();
					}
					AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", assetPath);
					AnalyticsTracker.trackAction("Photo", "Set as wallpaper");
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	private void setPictureAs(int position) {
		if (wallpaperEnabled) {
			String assetPath = getPhotoAssetPath(position);
			if (assetPath != "") {
				// wallpaperEnabled is true by this point, so the copy is always saved under the
				// wallpaper name.
				Uri pictureUri = copyImageToPictures(position, wallpaperEnabled);
				Uri uri = pictureUri == null ? null : findOrInsertMediaUri(this, new File(pictureUri.getPath()));
				if (uri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(uri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// NEW_TASK is added to the chooser.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AnalyticsTracker.trackEvent("Photo", "Set picture as", assetPath);
					AnalyticsTracker.trackAction("Photo", "Set picture as");
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException e) {
						if (ActivityFallbackHelper.hasFallback())
							ActivityFallbackHelper.showFallback(this);
						else {
							try {
								if (assetPath != "") {
									try {
										wallpaperPending = true;
										InputStream in = getResources().getAssets().open(assetPath);
										WallpaperManager wpm = WallpaperManager.getInstance(this);
										try {
											wpm.setStream(in);
										} finally {
											in.close();
										}
										AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", assetPath);
										AnalyticsTracker.trackAction("Photo", "Set as wallpaper");
									} catch (IOException ex) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException ex) {
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Runs on every wallpaper change, but shows the success toast only while a change started by
	 * this activity is pending.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Creates a fresh fragment for each photo and keeps a weak reference for each position so that
	 * the activity can reach live fragments. destroyItem clears a reference when the pager drops
	 * that page, so cache lookups can return null.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		Map<Integer, WeakReference<Fragment>> fragmentCache;

		public PhotoPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			fragmentCache = new HashMap<>();
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			WeakReference<Fragment> oldFrag = fragmentCache.get(position);
			if (oldFrag != null) {
				oldFrag.clear();
			}
		}

		@Override
		public final int getCount() {
			// Reads the array on each call, and its length fixes the page count; the titles and
			// captions arrays must be at least as long for getItem to index them.
			return getResources().getStringArray(R.array.Gallery72213_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {
			Resources r = getResources();
			if (r != null) {
				String[] fileNames = r.getStringArray(R.array.Gallery72213_photo_files);
				String[] titles = r.getStringArray(R.array.Gallery72213_photo_titles);
				String[] descriptions = r.getStringArray(R.array.Gallery72213_photo_captions);
				if (fileNames != null && titles != null && descriptions != null) {
					// New pages start in the activity's current caption state, so they match the
					// last toggle.
					return PhotoViewerFragment.newInstance("Gallery72213/" + "gallery_0" + "/" +
									fileNames[position],
							titles[position],
							descriptions[position],
							captionsVisible, viewHelper);
				}
			}

			return null;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// The base class hands back the fragment it already holds for a position when there is
			// one, so repeated calls only refresh that position's cache entry.
			Object object = super.instantiateItem(container, position);
			if (object != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) object;
				WeakReference<Fragment> oldFrag = fragmentCache.get(position);
				if (oldFrag != null) {
					oldFrag.clear();
				}
				fragmentCache.put(position, new WeakReference<Fragment>(fragment));
			}
			return object;
		}
	}
}
