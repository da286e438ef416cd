/*
 * Checks what saving Use_create writes to use_info: one 사용금액 row for the purchase and one 할부금액 row
 * per month, dated on the card's pay day. The payment-month radio choice decides where the first
 * instalment falls. Picking a card in the dialog also fills the pay day and month choice on the
 * screen.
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
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UseCreateTest {
	@Test
	public void aPurchaseWritesItsRowAndOneInstalmentAMonthAndTheDayListShowsThem() {
		launch();
		purchase("2026.12.10", 0, "TV", "120000", "3", "12", 0);

		// 40400 equals 120000 × 1.01 ÷ 3 for the rate of 12; card 0 pays on the 5th, and with no
		// radio set the first of the three instalments falls in the next month.
		assertEquals(asList("2026.12.10|사용금액|신한카드|TV|120000|3|40400|다음달|null",
				"2027.01.05|할부금액|신한카드|TV|120000|3|40400|null|2026.12.10 사용  120,000원 (3회 할부중 1차)",
				"2027.02.05|할부금액|신한카드|TV|120000|3|40400|null|2026.12.10 사용  120,000원 (3회 할부중 2차)",
				"2027.03.05|할부금액|신한카드|TV|120000|3|40400|null|2026.12.10 사용  120,000원 (3회 할부중 3차)"),
				rows("SELECT ddate, type, card_name, title, total_amount, mon_count, mon_amount, mon_yn, note2 FROM use_info ORDER BY ddate"));

		Use_list day = open(Use_list.class, "dday", "2027.01.05");
		ListView list = (ListView) day.findViewById(R.id.listView);
		// Only the first instalment falls on 2027.01.05, so the day's list holds one row.
		assertEquals(1, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("신한카드(TV) 40,400원", ((TextView) row.findViewById(R.id.card_name)).getText().toString());
	}

	@Test
	public void oneMonthIsAPaymentInFull() {
		launch();
		purchase("2026.12.10", 1, "책", "50000", "1", "0", 0);
		// Card 1 pays on the 24th, and a count of 1 makes the note read as a payment in full.
		assertEquals(asList("2027.01.24|2026.12.10 사용  50,000원 (일시불)"), rows("SELECT ddate, note2 FROM use_info WHERE type='할부금액'"));
	}

	@Test
	public void thePaymentMonthChoiceMovesTheFirstInstalmentAcrossTheYearEnd() {
		launch();
		purchase("2026.12.10", 0, "a", "1000", "1", "0", R.id.radio3);
		purchase("2026.12.10", 0, "b", "1000", "1", "0", R.id.radio1);
		purchase("2026.12.10", 0, "c", "1000", "1", "0", R.id.radio2);
		// For a purchase on 10 December, radio3 puts the first payment on the 5th of that same
		// month, radio1 in January and radio2 in February, past the year end.
		assertEquals(asList("a|2026.12.05", "b|2027.01.05", "c|2027.02.05"), rows("SELECT title, ddate FROM use_info WHERE type='할부금액' ORDER BY title"));
	}

	@Test
	public void anAmountThatIsNoNumberSavesNothing() {
		launch();
		purchase("2026.12.10", 0, "TV", "", "3", "12", 0);
		// An empty amount shows the num_no message and writes neither the purchase nor any
		// instalment.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.num_no), ShadowToast.getTextOfLatestToast());
		assertEquals(asList("0"), rows("SELECT count(*) FROM use_info"));
	}

	@Test
	public void theCardDialogFillsTheCardAndTheMonthItsPayMonListHolds() {
		launch();
		Pay_mon_list payMon = open(Pay_mon_list.class, "id", "2");
		ListView days = (ListView) payMon.findViewById(R.id.pay_mon_list);
		// Checks the row at position 9 of the list for card id 2 and saves it; the purchase below
		// is on the 10th.
		days.getAdapter().getView(9, null, days).findViewById(R.id.checkstate).performClick();
		click(payMon, R.id.btnNext2);

		Use_list list = open(Use_list.class, "dday", "2026.12.10");
		click(list, R.id.btnCreate);
		Use_create create = next(list, Use_create.class);
		assertEquals("2026.12.10", text(create, R.id.viewDate));
		((RadioButton) create.findViewById(R.id.radio3)).setChecked(true);
		click(create, R.id.choiceCardBtn);
		tap((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_listview), 0);
		// Picking card 0 resets the month choice to radio1, replacing the radio3 set just before.
		assertTrue(((RadioButton) create.findViewById(R.id.radio1)).isChecked());
		click(create, R.id.choiceCardBtn);
		tap((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_listview), 1);
		assertEquals("국민카드", text(create, R.id.textCard_name));
		assertEquals("24", text(create, R.id.textPay_day));
		// Card 1's saved choice turns radio2 on for this date.
		assertTrue(((RadioButton) create.findViewById(R.id.radio2)).isChecked());
	}
}
