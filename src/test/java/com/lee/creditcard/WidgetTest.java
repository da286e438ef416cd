/*
 * Checks the home-screen widget: it shows this month's and next month's instalment sums, refreshed
 * after a purchase, and its button opens the calendar.
 */
package com.lee.creditcard;

import static com.lee.creditcard.Screens.app;
import static com.lee.creditcard.Screens.launch;
import static com.lee.creditcard.Screens.purchase;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	static ShadowAppWidgetManager widgets() {
		return shadowOf(AppWidgetManager.getInstance(app()));
	}

	static String shown(View widget) {
		return ((TextView) widget.findViewById(R.id.textThis)).getText() + "|" + ((TextView) widget.findViewById(R.id.textNext)).getText();
	}

	@Test
	public void aPurchaseRefreshesThisAndNextMonthsInstalmentSums() {
		launch();
		int id = widgets().createWidget(WidgetListview.class, R.layout.widget_listview);
		assertEquals(" 0| 0", shown(widgets().getViewFor(id)));

		Calendar now = Calendar.getInstance();
		// Dated in the clock's current month so the instalments land in the widget's this and next
		// month.
		String today = String.format("%d.%02d.10", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
		purchase(today, 0, "TV", "200000", "2", "0", R.id.radio3);
		purchase(today, 1, "책", "30000", "1", "0", R.id.radio1);
		// Runs queued main-looper work before the widget's text is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Card 0's 200000 in two parts starts this month (radio3), giving 100,000 now and 100,000
		// next; card 1's 30000 in full goes next month (radio1), giving 130,000.
		assertEquals(" 100,000| 130,000", shown(widgets().getViewFor(id)));
	}

	@Test
	public void theButtonOpensTheCalendar() {
		launch();
		// A full update replaces the widget's views, as a launcher does.
		widgets().setAlwaysRecreateViewsDuringUpdate(true);
		int id = widgets().createWidget(WidgetListview.class, R.layout.widget_listview);
		widgets().getViewFor(id).findViewById(R.id.btnMain).performClick();
		// The click starts Main_cal from the application, whose shadow records it.
		assertEquals(Main_cal.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
	}
}
