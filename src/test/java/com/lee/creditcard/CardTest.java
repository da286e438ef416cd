/*
 * Runs the card screens on Robolectric against the database that launch() seeds with two cards.
 * The first test adds a third card, the second renames a seeded card and checks that its purchases
 * follow, and the third drives Pay_mon_list through Card_view. Each step reaches the next screen
 * through the intent the previous one started, and the results are read back with SQL.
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
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CardTest {
	@Test
	public void aCardIsAddedWithItsPayDay() {
		// Seeding leaves two cards, so the new card is expected as _id 3 and the list count as 3.
		launch();
		Card_list cards = open(Card_list.class);
		click(cards, R.id.btnCreate);
		Card_create create = next(cards, Card_create.class);
		type(create, R.id.editCard_name, "현대카드");
		((Spinner) create.findViewById(R.id.editPay_day)).setSelection(9);
		// Runs the queued selection callback before Save reads the spinner.
		shadowOf(Looper.getMainLooper()).idle();
		click(create, R.id.btnSave);

		assertEquals(asList("현대카드|10"), rows("SELECT card_name, pay_day FROM card_info WHERE _id = 3"));
		assertEquals(3, ((ListView) open(Card_list.class).findViewById(R.id.card_list)).getCount());
	}

	@Test
	public void anEditKeepsThePayDayAndRenamesTheCardsPurchases() {
		launch();
		// Card index 1 is 국민카드; a one-month purchase is expected to leave two use_info rows under
		// the card's name.
		purchase("2026.12.10", 1, "책", "50000", "1", "0", 0);
		Card_list cards = open(Card_list.class);
		tap((ListView) cards.findViewById(R.id.card_list), 1);
		// The Card_view is built from the intent Card_list started, so it carries the tapped row's
		// id extra.
		ActivityController<Card_view> view = Robolectric.buildActivity(Card_view.class, shadowOf(cards).getNextStartedActivity()).setup();
		assertEquals("국민카드", text(view.get(), R.id.textCard_name));

		click(view.get(), R.id.btnEdit);
		Card_edit edit = next(view.get(), Card_edit.class);
		type(edit, R.id.editCard_name, "KB카드");
		click(edit, R.id.btnSave);

		// The pay day stays "24" while only the name changes.
		assertEquals(asList("KB카드|24"), rows("SELECT card_name, pay_day FROM card_info WHERE _id = 2"));
		assertEquals(asList("KB카드|2"), rows("SELECT card_name, count(*) FROM use_info GROUP BY card_name"));
		// A pause and resume re-runs Card_view.onResume, which reads the renamed row again.
		view.pause().resume();
		assertEquals("KB카드", text(view.get(), R.id.textCard_name));
	}

	/** Checks one row of the card's Pay_mon_list, reached from Card_view, and presses a button. */
	static void payMonth(int row, int button) {
		// Id "2" is the seeded card with pay day 24.
		Card_view view = open(Card_view.class, "id", "2");
		click(view, R.id.btnPayMon);
		Pay_mon_list payMon = next(view, Pay_mon_list.class);
		ListView days = (ListView) payMon.findViewById(R.id.pay_mon_list);
		// A fresh row view is built for the position and its checkbox is clicked, which marks that
		// day.
		days.getAdapter().getView(row, null, days).findViewById(R.id.checkstate).performClick();
		click(payMon, button);
	}

	@Test
	public void payMonthsAreMadeOnceAndTheCheckedDaysMoved() {
		launch();
		// Each call reopens the screen; row 2 is saved twice, and the later "다음달" is what the
		// table keeps.
		payMonth(0, R.id.btnThis);
		payMonth(1, R.id.btnNext2);
		payMonth(2, R.id.btnThis);
		payMonth(2, R.id.btnNext);
		assertEquals(asList("01|이번달", "02|다다음달", "03|다음달", "31|다음달"),
				rows("SELECT dday, pay_mon FROM pay_mon_info WHERE card_id = 2 AND dday IN ('01', '02', '03', '31')"));
		// A total of 31 shows that the rows are made on the first visit only and that later saves
		// update them.
		assertEquals(asList("31"), rows("SELECT count(*) FROM pay_mon_info"));
	}
}
