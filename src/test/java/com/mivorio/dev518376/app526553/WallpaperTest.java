/*
 * Robolectric tests of setting a photo as wallpaper. With storage permission granted, the photo
 * must be copied into a folder under Pictures, registered in MediaStoreStandIn and offered through
 * ACTION_ATTACH_DATA. Without it, a rationale dialog and a request with code 2 come before any
 * copy. With no app to take the intent, the photo must become the wallpaper directly, with one
 * success toast. A new MediaStoreStandIn is installed under MediaStore.AUTHORITY before each test.
 */
package com.mivorio.dev518376.app526553;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
	/**
	 * Copies land here; a second copy gets a numbered name, wallpaper.png and then wallpaper1.png.
	 */
	private final File folder = new File(
			Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Angel Wallpapers");

	private MediaStoreStandIn mediaStore;

	@Before
	public void mediaStore() {
		// Installed before each test so that the app's media store inserts and queries reach this
		// provider's paths list.
		mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
	}

	private static void grant() {
		// Grants WRITE_EXTERNAL_STORAGE in advance, so the wallpaper item skips the permission
		// flow.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
	}

	private static void assertAttachesAsset(Gallery72213_Content activity, String name) throws IOException {
		Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The data uri must belong to the media store authority and open to the asset's bytes,
		// which it does through MediaStoreStandIn.openFile.
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals(MediaStore.AUTHORITY, attach.getData().getAuthority());
		assertArrayEquals(ShareTest.asset(activity, name),
				ShareTest.read(activity.getContentResolver().openInputStream(attach.getData())));
	}

	@Test
	public void grantedSetOffersTheCopiedPhotoByItsMediaStoreUri() throws IOException {
		grant();
		Gallery72213_Content activity = GalleryTest.launch(1).get();
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		assertAttachesAsset(activity, "meadow.png");
		assertTrue(new File(folder, "wallpaper.png").exists());

		// Setting the same photo again, this time through long-press item 0, must write a new
		// wallpaper1.png rather than overwrite the first copy. Two queries must have been made,
		// and each cursor must have been closed.
		shadowOf(GalleryTest.longPressPhoto(activity, 1)).clickOnItem(0);
		assertAttachesAsset(activity, "meadow.png");
		assertTrue(new File(folder, "wallpaper1.png").exists());
		assertEquals(2, mediaStore.cursors.size());
		for (Cursor cursor : mediaStore.cursors) {
			assertTrue(cursor.isClosed());
		}
	}

	/**
	 * Clicks a button of the latest support-library alert dialog, then idles the looper so its
	 * click handler runs.
	 */
	private static void click(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void permissionIsAskedWithCodeTwoAndOnlyAGrantSetsTheWallpaper() {
		// With the rationale enabled, a dialog comes first. Its negative button must request
		// nothing, and its positive button must request with code 2.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setShouldShowRequestPermissionRationale(STORAGE[0], true);
		Gallery72213_Content activity = GalleryTest.launch(0).get();
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(activity).getLastRequestedPermission());
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		shadowOf(activity).clearNextStartedActivities();

		// A denied result must start nothing and create no folder; a granted result with the same
		// code must then start a chooser.
		activity.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(folder.exists());
		activity.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void withNoAppToAttachThePhotoBecomesTheWallpaperAndOneToastSaysSo() {
		grant();
		// With checkActivities on, starting an intent that no activity resolves throws, so the
		// photo must be set directly. The system wallpaper bitmap must then be 90 pixels wide.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Gallery72213_Content activity = GalleryTest.launch(2).get();
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(90, wallpaper.getWidth());
		// Two wallpaper-changed broadcasts must still yield exactly one toast, the success
		// message.
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}
}
