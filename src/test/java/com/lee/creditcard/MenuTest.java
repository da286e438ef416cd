/*
 * Checks the menu's navigation and the screens behind it: holidays, year deletion, backup and
 * restore, and the store link and share. confirm presses an alert's negative button, which the
 * backup and restore buttons need before they start anything. Backup and restore are checked both
 * with the seeded database and with no files at all.
 */
package com.lee.creditcard;

import static com.lee.creditcard.Screens.app;
import static com.lee.creditcard.Screens.click;
import static com.lee.creditcard.Screens.launch;
import static com.lee.creditcard.Screens.next;
import static com.lee.creditcard.Screens.open;
import static com.lee.creditcard.Screens.purchase;
import static com.lee.creditcard.Screens.rows;
import static com.lee.creditcard.Screens.type;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	static final String STORE = "https://play.google.com/store/apps/details?id=com.lee.creditcard";

	static void confirm() {
		// The action runs on the negative button, and idling delivers its click.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theMenuReachesEachScreen() {
		Main_cal cal = launch();
		click(cal, R.id.btnMenu);
		Menu1 menu = next(cal, Menu1.class);
		int[] buttons = { R.id.btnHoliday, R.id.btnDelete, R.id.btnApp1, R.id.btnApp5, R.id.btnBackup, R.id.btnRestore };
		Class<?>[] screens = { Holiday_list.class, Data_delete.class, App_link1.class, App_share.class, DbBackup.class, DbRestore.class };
		for (int i = 0; i < buttons.length; i++) {
			click(menu, buttons[i]);
			// Indexes 4 and 5 are backup and restore, which ask for confirmation first.
			if (i >= 4) confirm();
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void holidayListShowsTheSeededHolidays() {
		launch();
		ListView list = (ListView) open(Holiday_list.class).findViewById(R.id.listView);
		assertEquals(15, list.getCount());
		assertEquals("양력|01.01|신정", ChartTest.row(list, 0, R.id.cate, R.id.ddate, R.id.title));
	}

	@Test
	public void dataDeleteRemovesTheTypedYearOnly() {
		launch();
		// A three-month purchase dated 10 December 2026 on the pay-day-05 card has its instalments
		// in January to March 2027.
		purchase("2026.12.10", 0, "TV", "120000", "3", "12", 0);
		Data_delete delete = open(Data_delete.class);
		type(delete, R.id.deleteData, "2026");
		click(delete, R.id.deleteDataBTN);
		confirm();
		// Deleting 2026 removes only the purchase row, so the three 2027 instalments remain.
		assertEquals(asList("2027.01.05", "2027.02.05", "2027.03.05"), rows("SELECT ddate FROM use_info ORDER BY ddate"));
	}

	@Test
	public void aRestoreBringsBackTheBackedUpData() {
		launch();
		Activity backup = open(DbBackup.class);
		// DbBackup finishes within onCreate, like DbRestore.
		assertTrue(backup.isFinishing());
		assertEquals(app().getString(R.string.toast_backup_1), ShadowToast.getTextOfLatestToast());

		Card_create create = open(Card_create.class);
		type(create, R.id.editCard_name, "현대카드");
		click(create, R.id.btnSave);
		// The card added after the backup makes three rows.
		assertEquals(asList("3"), rows("SELECT count(*) FROM card_info"));

		Activity restore = open(DbRestore.class);
		assertTrue(restore.isFinishing());
		assertEquals(app().getString(R.string.toast_restore_1), ShadowToast.getTextOfLatestToast());
		// The restored file holds only the two seeded cards.
		assertEquals(asList("신한카드", "국민카드"), rows("SELECT card_name FROM card_info"));
	}

	@Test
	public void withoutTheirFilesBackupAndRestoreSayTheyFailed() {
		// Without launch() neither the database nor the backup file exists, so both screens report
		// failure.
		open(DbBackup.class);
		assertEquals(app().getString(R.string.toast_backup_0), ShadowToast.getTextOfLatestToast());
		open(DbRestore.class);
		assertEquals(app().getString(R.string.toast_restore_0), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theStorePageIsSharedAndOpened() {
		App_share share = open(App_share.class);
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The shared text ends with the same store address that App_link1 opens.
		assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
		assertTrue(share.isFinishing());

		App_link1 link = open(App_link1.class);
		Intent view = shadowOf(link).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(STORE, view.getDataString());
		assertTrue(link.isFinishing());
	}
}
