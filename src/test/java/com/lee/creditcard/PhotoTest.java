/*
 * Tests linking gallery images to a recorded purchase. The month picker passes a month to the
 * photo screen, which scans MediaStore in an AsyncTask and offers that month's images. Saving
 * writes photo_info rows of image id and purchase id. Each test records one purchase first, which
 * is why it is opened as id 1.
 */
package com.lee.creditcard;

import static com.lee.creditcard.Screens.app;
import static com.lee.creditcard.Screens.click;
import static com.lee.creditcard.Screens.launch;
import static com.lee.creditcard.Screens.next;
import static com.lee.creditcard.Screens.open;
import static com.lee.creditcard.Screens.purchase;
import static com.lee.creditcard.Screens.rows;
import static com.lee.creditcard.Screens.tap;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
	@Before
	public void runTasksInPlace() {
		// Runs each AsyncTask's background work at once on the calling thread, so a screen's
		// MediaStore scan has ended before the test reads its grid.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Adds an image to MediaStore, which stamps it with the time of insertion, then dates it. */
	static Uri image(String name, String date) throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		Uri uri = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		// DATE_ADDED holds seconds since the epoch, hence the division of the parsed milliseconds;
		// the date is parsed at midnight in the default time zone.
		values.put(MediaStore.Images.Media.DATE_ADDED, new SimpleDateFormat("yyyy.MM.dd").parse(date).getTime() / 1000);
		app().getContentResolver().update(uri, values, null, null);
		return uri;
	}

	static GridView gallery(Photo_create screen) {
		// Runs the work queued on the main looper, where the scan's result reaches the screen,
		// before the grid is read.
		shadowOf(Looper.getMainLooper()).idle();
		return (GridView) screen.findViewById(R.id.gvImageList);
	}

	@Test
	public void theMonthsImagesAreOfferedAndTheCheckedOnesLinkedToThePurchase() throws Exception {
		launch();
		purchase("2026.12.10", 0, "TV", "120000", "3", "12", 0);
		Uri first = image("a.jpg", "2026.12.20");
		image("b.jpg", "2026.12.05");
		image("c.jpg", "2026.10.10");

		Use_view view = open(Use_view.class, "id", "1");
		click(view, R.id.btnPhoto);
		Photo_create0 months = next(view, Photo_create0.class);
		// One entry per month; position 11 is December, the month of the images below.
		assertEquals(12, ((GridView) months.findViewById(R.id.mon_list)).getCount());
		tap((GridView) months.findViewById(R.id.mon_list), 11);
		assertTrue(months.isFinishing());
		Photo_create photos = next(months, Photo_create.class);
		GridView grid = gallery(photos);
		// Only a.jpg and b.jpg fall in December 2026; c.jpg, dated October, is left out.
		assertEquals(2, grid.getCount());

		grid.getAdapter().getView(0, null, grid).performClick();
		Pic_view pic = next(photos, Pic_view.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(pic.isFinishing());
		click(photos, R.id.btnSave);
		// The grid's first cell is a.jpg, so the saved row links its MediaStore id to purchase 1.
		assertEquals(asList(first.getLastPathSegment() + "|1"), rows("SELECT photo_id, use_id FROM photo_info"));

		// After the save the December gallery offers one image instead of two, and the purchase's
		// screen shows one child in its photo area.
		assertEquals(1, gallery(open(Photo_create.class, "use_id", "1", "mon", "12", "yyear", "2026")).getCount());
		assertEquals(1, ((LinearLayout) open(Use_view.class, "id", "1").findViewById(R.id.photo_area)).getChildCount());
	}

	@Test
	public void aSaveBeforeTheScanEndsLinksNothing() {
		launch();
		purchase("2026.12.10", 0, "TV", "120000", "3", "12", 0);
		// A no-op executor means the scan never runs, so the screen has no result when Save is
		// pressed.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		Photo_create photos = open(Photo_create.class, "use_id", "1", "mon", "12", "yyear", "2026");
		ShadowDialog.getLatestDialog().cancel();
		click(photos, R.id.btnSave);
		assertTrue(photos.isFinishing());
		assertEquals(asList("0"), rows("SELECT count(*) FROM photo_info"));
	}

	@Test
	public void linksToImagesMediaStoreNoLongerHasAreCleaned() throws Exception {
		launch();
		purchase("2026.12.10", 0, "TV", "120000", "3", "12", 0);
		Uri gone = image("a.jpg", "2026.12.20");
		Photo_create photos = open(Photo_create.class, "use_id", "1", "mon", "12", "yyear", "2026");
		GridView grid = gallery(photos);
		grid.getAdapter().getView(0, null, grid).performClick();
		click(photos, R.id.btnSave);
		assertEquals(asList("1"), rows("SELECT count(*) FROM photo_info"));

		// The deleted image keeps its photo_info row until the month picker opens for the
		// purchase, which removes it.
		app().getContentResolver().delete(gone, null, null);
		open(Photo_create0.class, "use_id", "1");
		assertEquals(asList("0"), rows("SELECT count(*) FROM photo_info"));
	}
}
