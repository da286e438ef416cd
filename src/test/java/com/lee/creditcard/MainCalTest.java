/*
 * Checks the month calendar through its grid adapter after purchases dated 10 March 2027.
 * showMonth steps the calendar with its arrow buttons, and cell reads the text views inside one
 * grid cell. The tests cover day and month totals, holiday labels, recycled cells, today's
 * highlight, the back-press warning and taps on day and blank cells.
 */
package com.lee.creditcard;

import static com.lee.creditcard.Screens.click;
import static com.lee.creditcard.Screens.launch;
import static com.lee.creditcard.Screens.next;
import static com.lee.creditcard.Screens.purchase;
import static com.lee.creditcard.Screens.tap;
import static com.lee.creditcard.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainCalTest {
	/** Steps the calendar from the current month to the given one with its month buttons. */
	static void showMonth(Main_cal cal, int year, int month) {
		Calendar now = Calendar.getInstance();
		// Counts months from the current month to the target, e.g. from January 2026 to March 2027
		// is 2027*12+2 − 2026*12 = 14 clicks forward.
		int steps = year * 12 + month - 1 - (now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH));
		for (int i = 0; i < Math.abs(steps); i++) click(cal, steps > 0 ? R.id.sCal_nextMButton : R.id.sCal_preMButton);
	}

	/** The texts of a grid cell, joined by '|'. In March and February 2027 the 1st is a Monday, so position = day. */
	static String cell(Main_cal cal, int position) {
		GridView grid = (GridView) cal.findViewById(R.id.sCal_calGrid);
		// Child 1 of each cell holds the day label and one text per total.
		ViewGroup scalable = (ViewGroup) ((ViewGroup) grid.getAdapter().getView(position, null, grid)).getChildAt(1);
		String texts = "";
		for (int i = 0; i < scalable.getChildCount(); i++) texts += (i == 0 ? "" : "|") + ((TextView) scalable.getChildAt(i)).getText();
		return texts;
	}

	@Test
	public void monthShowsDayTotalsHolidaysAndMonthTotals() {
		launch();
		purchase("2027.03.10", 0, "TV", "300000", "3", "0", R.id.radio3);
		purchase("2027.03.10", 1, "책", "50000", "1", "0", 0);
		Main_cal cal = launch();
		showMonth(cal, 2027, 3);

		assertEquals("2027년 3월", text(cal, R.id.sCal_dateTextView));
		// A holiday is shown in brackets after the day number.
		assertEquals("1(3.1절)", cell(cal, 1));
		// The 5th shows only the first TV instalment.
		assertEquals("5| 100,000(1)", cell(cal, 5));
		// Both purchases on the 10th give 350,000 and a count of 2.
		assertEquals("10| 350,000(2)", cell(cal, 10));
		assertEquals(" 350,000", text(cal, R.id.viewUseSum));
		assertEquals("2", text(cal, R.id.textCnt));
		// viewUseSum adds up purchases, textCnt counts them, and viewSum adds up the payments due.
		assertEquals(" 100,000", text(cal, R.id.viewSum));

		click(cal, R.id.sCal_preMButton);
		assertEquals("2027년 2월", text(cal, R.id.sCal_dateTextView));
		assertEquals("7(설날)", cell(cal, 7));
		assertEquals(" 0", text(cal, R.id.viewUseSum));
	}

	@Test
	public void aRecycledCellShowsOnlyItsOwnDay() {
		launch();
		purchase("2027.03.10", 0, "TV", "300000", "3", "0", 0);
		Main_cal cal = launch();
		showMonth(cal, 2027, 3);
		GridView grid = (GridView) cal.findViewById(R.id.sCal_calGrid);
		// Day 10's two-line cell is passed in as the recycled view for day 11, which must end up
		// with a single child.
		ViewGroup eleven = (ViewGroup) grid.getAdapter().getView(11, grid.getAdapter().getView(10, null, grid), grid);
		assertEquals(1, ((ViewGroup) eleven.getChildAt(1)).getChildCount());
	}

	@Test
	public void itOpensOnThisMonthWithTodayMarkedAndBackOnceOnlyWarns() {
		Main_cal cal = launch();
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.YEAR) + "년 " + (now.get(Calendar.MONTH) + 1) + "월", text(cal, R.id.sCal_dateTextView));
		GridView grid = (GridView) cal.findViewById(R.id.sCal_calGrid);
		int today = now.get(Calendar.DAY_OF_MONTH);
		now.set(Calendar.DAY_OF_MONTH, 1);
		// The grid starts on Sunday, so day d sits at DAY_OF_WEEK(1st) − 2 + d; a Wednesday 1st
		// (4) puts the 15th at 17.
		int position = now.get(Calendar.DAY_OF_WEEK) - 2 + today;
		assertEquals(0xFFFFF3C4, ((ColorDrawable) grid.getAdapter().getView(position, null, grid).getBackground()).getColor());
		// A neighbouring cell is built to get a white one for the recycling check below.
		View other = grid.getAdapter().getView(position == 0 ? 1 : position - 1, null, grid);
		assertEquals(0xFFFFFFFF, ((ColorDrawable) other.getBackground()).getColor());
		// Recycling the white cell for today must still give the highlight colour.
		assertEquals(0xFFFFF3C4, ((ColorDrawable) grid.getAdapter().getView(position, other, grid).getBackground()).getColor());

		cal.onBackPressed();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_exit), ShadowToast.getTextOfLatestToast());
		// A single back press only shows the toast and does not finish.
		assertFalse(cal.isFinishing());
	}

	@Test
	public void aDayOpensItsListAndABlankCellSaysSo() {
		Main_cal cal = launch();
		showMonth(cal, 2027, 3);
		GridView grid = (GridView) cal.findViewById(R.id.sCal_calGrid);
		tap(grid, 10);
		assertEquals("2027.03.10", text(next(cal, Use_list.class), R.id.textDate));

		// Position 0 is the blank Sunday before Monday 1 March.
		tap(grid, 0);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.day_no), ShadowToast.getTextOfLatestToast());
	}
}
