/*
 * Checks the chart and list screens against two purchases seeded in March 2027. A three-month
 * 300,000 TV goes on the card with pay day 05 and a 50,000 book on the card with pay day 24.
 * Helpers step a year screen to 2027, fetch the chart view and join a row's texts, and each test
 * walks from a summary screen to the purchase it lists.
 */
package com.lee.creditcard;

import static com.lee.creditcard.Screens.click;
import static com.lee.creditcard.Screens.launch;
import static com.lee.creditcard.Screens.next;
import static com.lee.creditcard.Screens.open;
import static com.lee.creditcard.Screens.purchase;
import static com.lee.creditcard.Screens.tap;
import static com.lee.creditcard.Screens.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.achartengine.GraphicalView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {
	/**
	 * Gives instalments of 100,000 on 5 March, April and May, and the book's 50,000 on 24 April.
	 */
	@Before
	public void twoPurchasesIn2027() {
		launch();
		purchase("2027.03.10", 0, "TV", "300000", "3", "0", R.id.radio3);
		purchase("2027.03.10", 1, "책", "50000", "1", "0", 0);
	}

	/** Steps a year screen from this year to 2027 with its next or pre button. */
	static <T extends Activity> T in2027(T screen) {
		// Negative when this year is after 2027, and then the pre button is clicked instead.
		int steps = 2027 - Calendar.getInstance().get(Calendar.YEAR);
		for (int i = 0; i < Math.abs(steps); i++) click(screen, steps > 0 ? R.id.next : R.id.pre);
		return screen;
	}

	static GraphicalView chart(Activity screen) {
		return (GraphicalView) ((ViewGroup) screen.findViewById(R.id.chart_area)).getChildAt(0);
	}

	static String row(ListView list, int position, int... ids) {
		View row = list.getAdapter().getView(position, null, list);
		String texts = "";
		// Texts are joined by "|", e.g. "2027.03| 350,000| 100,000".
		for (int id : ids) texts += (texts.isEmpty() ? "" : "|") + ((TextView) row.findViewById(id)).getText();
		return texts;
	}

	@Test
	public void yearChartTotalsEachMonthAndTheMonthListFiltersByCard() {
		Mon_chart year = in2027(open(Mon_chart.class));
		ListView months = (ListView) year.findViewById(R.id.listView);
		// March collects both purchases (300,000 + 50,000) and the first TV instalment of 100,000.
		assertEquals("2027.03| 350,000| 100,000", row(months, 2, R.id.ddate, R.id.inamount, R.id.outamount));
		// April has no purchases, but its payments are 100,000 + 50,000 = 150,000.
		assertEquals("2027.04| 0| 150,000", row(months, 3, R.id.ddate, R.id.inamount, R.id.outamount));
		assertEquals(" 350,000", text(year, R.id.textTotalOut));
		assertEquals(" 350,000", text(year, R.id.textMonOut));
		// The chart plots thousands, so 350,000 appears as 350.0.
		assertEquals(asList(0.0, 0.0, 350.0, 0.0), chart(year).dataset.series.get(0).y.subList(0, 4));
		assertEquals(asList(0.0, 0.0, 100.0, 150.0), chart(year).dataset.series.get(1).y.subList(0, 4));

		tap(months, 3);
		Mon_list month = next(year, Mon_list.class);
		ListView rows = (ListView) month.findViewById(R.id.listView);
		assertEquals(2, rows.getCount());
		((Spinner) month.findViewById(R.id.searchCard)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, rows.getCount());
		assertEquals("국민카드(책) 50,000원|2027.04.24", row(rows, 0, R.id.card_name, R.id.ddate));
		tap(rows, 0);
		assertEquals("책", text(next(month, Use_view.class), R.id.textTitle));
	}

	@Test
	public void monthsInstalmentsPerCardFromTheCalendar() {
		Main_cal cal = launch();
		// Reuses the calendar's month stepping so the pie opens on April 2027.
		MainCalTest.showMonth(cal, 2027, 4);
		click(cal, R.id.btnCardChart);
		Card_chart pie = next(cal, Card_chart.class);
		assertEquals("2027.04", text(pie, R.id.textMon));
		// Categories are expected in this order, with 100,000 for 신한카드 and 50,000 for 국민카드.
		assertEquals(asList("신한카드", "국민카드"), chart(pie).series.categories);
		assertEquals(asList(100000.0, 50000.0), chart(pie).series.values);
	}

	@Test
	public void yearUsagePerCardLeadsToTheCardsMonthsAndPurchases() {
		Card_Use_chart byCard = in2027(open(Card_Use_chart.class));
		ListView cards = (ListView) byCard.findViewById(R.id.listView);
		// The year total per card counts the purchase amount, not the instalments.
		assertEquals("신한카드| 300,000원", row(cards, 0, R.id.card_name, R.id.amount));
		assertEquals(" 350,000", text(byCard, R.id.textTotalOut));
		assertEquals(asList(300000.0, 50000.0), chart(byCard).series.values);

		tap(cards, 0);
		Use_list_by_card card = next(byCard, Use_list_by_card.class);
		ListView months = (ListView) card.findViewById(R.id.listView);
		assertEquals("2027.03| 300,000", row(months, 2, R.id.ddate, R.id.inamount));
		assertEquals(" 300,000", text(card, R.id.textTotalOut));
		// Index 2 is March, the month of the TV purchase.
		assertEquals(300.0, chart(card).dataset.series.get(0).y.get(2), 0);

		tap(months, 2);
		Use_list_by_card2 month = next(card, Use_list_by_card2.class);
		ListView purchases = (ListView) month.findViewById(R.id.listView);
		// The purchase row names its instalment count and rate.
		assertEquals("TV  300,000원|3회 할부 (0%)", row(purchases, 0, R.id.card_name, R.id.note2));
		tap(purchases, 0);
		assertEquals("TV", text(next(month, Use_view.class), R.id.textTitle));
	}
}
