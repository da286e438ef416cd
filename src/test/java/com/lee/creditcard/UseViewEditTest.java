/*
 * Checks that an instalment row opens the view of its own purchase and that an edit rewrites that
 * purchase. The purchase row is updated, its instalments are made again for the new amount and its
 * photo links are removed. A count that is no number leaves every row as it was, and the edit
 * screen's date and card dialogs fill its fields.
 */
package com.lee.creditcard;

import static com.lee.creditcard.Screens.click;
import static com.lee.creditcard.Screens.launch;
import static com.lee.creditcard.Screens.next;
import static com.lee.creditcard.Screens.open;
import static com.lee.creditcard.Screens.purchase;
import static com.lee.creditcard.Screens.rows;
import static com.lee.creditcard.Screens.tap;
import static com.lee.creditcard.Screens.text;
import static com.lee.creditcard.Screens.type;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UseViewEditTest {
	@Test
	public void anInstalmentShowsItsPurchaseWhichAnEditReplacesWithItsInstalmentsAndPhotos() {
		launch();
		purchase("2026.12.10", 0, "TV", "120000", "3", "12", 0);
		purchase("2026.12.20", 0, "TV", "120000", "3", "12", 0);
		String id = rows("SELECT _id FROM use_info WHERE ddate='2026.12.10'").get(0);
		// Adds a photo link straight to the database so the edit can be seen to drop it; the
		// numeric id goes in unquoted.
		Screens.app().openOrCreateDatabase("CreditCard.db", 0, null).execSQL("INSERT INTO photo_info(photo_id, use_id) VALUES('7', " + id + ")");

		Use_list day = open(Use_list.class, "dday", "2027.01.05");
		// Both purchases have an instalment on 2027.01.05; row 0 is the one from 2026.12.10, as
		// the view shows.
		tap((ListView) day.findViewById(R.id.listView), 0);
		Use_view view = next(day, Use_view.class);
		assertEquals("2026.12.10", text(view, R.id.viewDate));
		assertEquals("TV", text(view, R.id.textTitle));
		assertEquals(" 120,000원", text(view, R.id.textTotal_amount));
		assertEquals("다음달", text(view, R.id.textMon_yn));

		click(view, R.id.btnEdit);
		assertTrue(view.isFinishing());
		Use_edit edit = next(view, Use_edit.class);
		assertEquals(id, edit.getIntent().getStringExtra("id"));
		type(edit, R.id.editTotal_amount, "90000");
		click(edit, R.id.btnSave);

		// 30300 equals 90000 × 1.01 ÷ 3; the other purchase is untouched.
		assertEquals(asList("2026.12.10|90000|30300", "2026.12.20|120000|40400"), rows("SELECT ddate, total_amount, mon_amount FROM use_info WHERE type='사용금액' ORDER BY ddate"));
		// Grouping by purchase date and amount gives one group of three per purchase, so no
		// instalment at the old 120000 remains for 2026.12.10.
		assertEquals(asList("2026.12.10|3", "2026.12.20|3"), rows("SELECT substr(note2, 1, 10), count(*) FROM use_info WHERE type='할부금액' GROUP BY substr(note2, 1, 10), total_amount"));
		assertEquals(asList("0"), rows("SELECT count(*) FROM photo_info"));
	}

	@Test
	public void anEditWithACountThatIsNoNumberKeepsTheEntry() {
		launch();
		purchase("2026.12.10", 0, "TV", "120000", "3", "12", 0);
		Use_edit edit = open(Use_edit.class, "id", "1");
		type(edit, R.id.editMon_count, "");
		click(edit, R.id.btnSave);
		// The purchase and its three instalment rows remain, and the screen stays open.
		assertEquals(asList("4"), rows("SELECT count(*) FROM use_info"));
		assertFalse(edit.isFinishing());
	}

	@Test
	public void editPicksItsDateAndCardInDialogs() {
		launch();
		purchase("2026.12.10", 0, "TV", "120000", "3", "12", 0);
		Use_edit edit = open(Use_edit.class, "id", "1");

		click(edit, R.id.choiceDateBtn);
		Dialog dates = ShadowDialog.getLatestDialog();
		dates.findViewById(R.id.next).performClick();
		GridView grid = (GridView) dates.findViewById(R.id.grid1);
		// After the dialog moves one month ahead, the last cell is that month's last day; the
		// expected date also comes from the clock, e.g. 2026.12.31 when run in November 2026.
		tap(grid, grid.getAdapter().getCount() - 1);
		Calendar month = Calendar.getInstance();
		month.set(Calendar.DAY_OF_MONTH, 1);
		month.add(Calendar.MONTH, 1);
		assertEquals(String.format("%d.%02d.%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, month.getActualMaximum(Calendar.DAY_OF_MONTH)), text(edit, R.id.viewDate));

		click(edit, R.id.choiceCardBtn);
		// Clicks item 1 through the shadow dialog rather than its list view; both reach the second
		// card.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("국민카드", text(edit, R.id.textCard_name));
		assertEquals("24", text(edit, R.id.textPay_day));
	}
}
