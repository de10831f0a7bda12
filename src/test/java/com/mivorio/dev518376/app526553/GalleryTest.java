/*
 * Robolectric tests of Gallery72213_Content: the page a launch opens, swiping, the caption toggle
 * across pages and recreation, the photo's bitmap config, and the menus on a limited device. The
 * static helpers launch, page, awaitPhoto and longPressPhoto are also used by the other test
 * classes. page reaches a page's view through the adapter's fragmentCache, so it needs that
 * position's fragment to be held there.
 */
package com.mivorio.dev518376.app526553;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	/**
	 * A negative index leaves out the index_position extra, which the first test uses to check the
	 * default page; setup() takes the activity through creation to a visible, resumed state.
	 */
	static ActivityController<Gallery72213_Content> launch(int index) {
		Intent intent = new Intent();
		if (index >= 0) {
			intent.putExtra("index_position", index);
		}
		return Robolectric.buildActivity(Gallery72213_Content.class, intent).setup();
	}

	static View page(Gallery72213_Content activity, int position) {
		return activity.pagerAdapter.fragmentCache.get(position).get().getView();
	}

	/**
	 * Glide decodes the photo on its own threads and hands it to the main looper.
	 */
	static Drawable awaitPhoto(ImageView photo) throws InterruptedException {
		// Polls up to 500 times with 10 ms sleeps, about 5 seconds, and idles the main looper each
		// time so Glide's result can be delivered. It returns null if no drawable has arrived by
		// then.
		for (int wait = 0; photo.getDrawable() == null && wait < 500; wait++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return photo.getDrawable();
	}

	/**
	 * The long press opens the photo's context menu, and the dialog Robolectric last showed is
	 * taken as that menu.
	 */
	static AlertDialog longPressPhoto(Gallery72213_Content activity, int position) {
		page(activity, position).findViewById(R.id.photo).performLongClick();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void launchShowsThePageOfTheIndexAndSwipesToTheNext() throws InterruptedException {
		assertEquals(0, launch(-1).get().pager.getCurrentItem());
		Gallery72213_Content activity = launch(1).get();
		assertEquals("Gallery", activity.getActionBar().getTitle());
		assertEquals(1, activity.pager.getCurrentItem());
		View page = page(activity, 1);
		// The page's left edge must equal the pager's scroll offset, so page 1 is the one actually
		// scrolled into view, not just the selected index.
		assertEquals(activity.pager.getScrollX(), page.getLeft());
		assertEquals("Meadow", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertNotNull(awaitPhoto(page.findViewById(R.id.photo)));
		// Captions start hidden when the launch sets nothing for them.
		assertEquals(View.GONE, page.findViewById(R.id.caption).getVisibility());

		// Drags leftward from x 250 to x 50, which must advance the pager to page 2.
		swipe(activity.pager, 250, 50);
		assertEquals(2, activity.pager.getCurrentItem());
	}

	/**
	 * Sends a down, four moves at quarter steps and an up 500 ms after the down, all at y 100.
	 * With fromX 250 and toX 50 the moves land at 200, 150, 100 and 50.
	 */
	private static void swipe(View view, float fromX, float toX) {
		long start = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		for (int step = 1; step <= 4; step++) {
			float x = fromX + (toX - fromX) * step / 4;
			view.dispatchTouchEvent(MotionEvent.obtain(start, start + 100 * step, MotionEvent.ACTION_MOVE, x, 100, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(start, start + 500, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void captionToggleReachesEveryLivePageAndOutlivesRecreation() {
		ActivityController<Gallery72213_Content> controller = launch(1);
		// One click must show the caption on pages 0 to 2, the current page and both sides of it.
		// The state must survive recreate, and a second click must hide it again.
		shadowOf(controller.get()).clickMenuItem(R.id.captions);
		for (int position = 0; position < 3; position++) {
			assertEquals(View.VISIBLE, page(controller.get(), position).findViewById(R.id.caption).getVisibility());
		}
		controller.recreate();
		assertEquals(View.VISIBLE, page(controller.get(), 1).findViewById(R.id.caption).getVisibility());
		shadowOf(controller.get()).clickMenuItem(R.id.captions);
		assertEquals(View.GONE, page(controller.get(), 1).findViewById(R.id.caption).getVisibility());
	}

	@Test
	public void photosAreDecodedAsArgb8888() throws InterruptedException {
		Drawable photo = awaitPhoto(page(launch(0).get(), 0).findViewById(R.id.photo));
		// The cast goes through getCurrent, which for a drawable that wraps others gives the one
		// being shown.
		assertEquals(Bitmap.Config.ARGB_8888, ((GlideBitmapDrawable) photo.getCurrent()).getBitmap().getConfig());
	}

	@Test
	public void limitedDeviceOffersNoWallpaperItem() {
		// Sets Build.MANUFACTURER so that DeviceCapabilities.isLimitedDevice returns true. The
		// options menu must then lack the wallpaper item but keep share, and the long-press menu
		// must offer exactly one entry.
		ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Amazon");
		Gallery72213_Content activity = launch(0).get();
		assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.set_as_wallpaper));
		assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.share));
		assertEquals(1, longPressPhoto(activity, 0).getListView().getAdapter().getCount());
	}
}
