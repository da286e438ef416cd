package com.lee.creditcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Drives the app's screens as a user does, for the tests. */
class Screens {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Each row of the query as its columns joined by '|'. */
	static List<String> rows(String sql, String... args) {
		List<String> rows = new ArrayList<String>();
		Cursor c = app().openOrCreateDatabase("CreditCard.db", Context.MODE_PRIVATE, null).rawQuery(sql, args);
		while (c.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < c.getColumnCount(); i++) row.append(i == 0 ? "" : "|").append(c.getString(i));
			rows.add(row.toString());
		}
		c.close();
		return rows;
	}

	static <T extends Activity> T open(Class<T> screen, String... extras) {
		Intent intent = new Intent(app(), screen);
		for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the screen that from started last, after checking that it is the expected one. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the app from its launcher activity and returns the calendar it hands over to. */
	static Main_cal launch() {
		return next(Robolectric.buildActivity(Login_main.class).setup().get(), Main_cal.class);
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tap(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/**
	 * Records a purchase as a user does: the day's Use_list, its add button, then Use_create with
	 * the card picked in its dialog (by position) and, unless radio is 0, another payment month.
	 */
	static void purchase(String date, int card, String title, String amount, String months, String rate, int radio) {
		Use_list list = open(Use_list.class, "dday", date);
		click(list, R.id.btnCreate);
		Use_create create = next(list, Use_create.class);
		click(create, R.id.choiceCardBtn);
		tap((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_listview), card);
		type(create, R.id.editTitle, title);
		type(create, R.id.editTotal_amount, amount);
		type(create, R.id.editMon_count, months);
		type(create, R.id.editRate, rate);
		if (radio != 0) ((RadioButton) create.findViewById(radio)).setChecked(true);
		click(create, R.id.btnSave);
	}
}
