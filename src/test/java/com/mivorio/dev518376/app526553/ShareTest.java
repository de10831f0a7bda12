/*
 * Robolectric tests that sharing the current photo, from the options menu or from the long-press
 * menu, starts an intent wrapping an ACTION_SEND. That ACTION_SEND must stream the same bytes as
 * the photo's asset. The helpers read and asset are reused by WallpaperTest for its byte
 * comparisons.
 */
package com.mivorio.dev518376.app526553;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/** FileProvider keeps each authority's folders for the process; every test has a new files folder. */
	@Before
	public void forgetTheFoldersOfTheLastTest() {
		ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
	}

	static byte[] read(InputStream in) throws IOException {
		try (InputStream stream = in) {
			// try-with-resources closes the stream even when reading fails.
			return stream.readAllBytes();
		}
	}

	static byte[] asset(Activity activity, String name) throws IOException {
		// Names resolve under Gallery72213/gallery_0/: the tests below expect "meadow.png" at page
		// 1 and "ocean.png" at page 2.
		return read(activity.getAssets().open("Gallery72213/gallery_0/" + name));
	}

	private static void assertSharesAsset(Gallery72213_Content activity, String name) throws IOException {
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertArrayEquals(asset(activity, name), read(activity.getContentResolver().openInputStream(stream)));
	}

	@Test
	public void shareActionOffersTheCurrentPhotoThroughTheProvider() throws IOException {
		Gallery72213_Content activity = GalleryTest.launch(2).get();
		shadowOf(activity).clickMenuItem(R.id.share);
		assertSharesAsset(activity, "ocean.png");
	}

	@Test
	public void longPressMenuSharesTheCurrentPhoto() throws IOException {
		Gallery72213_Content activity = GalleryTest.launch(1).get();
		// Item 1 of the long-press menu is share; WallpaperTest uses item 0 for the wallpaper.
		shadowOf(GalleryTest.longPressPhoto(activity, 1)).clickOnItem(1);
		assertSharesAsset(activity, "meadow.png");
	}
}
