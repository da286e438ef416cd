/*
 * Lists every holiday2_info row by binding a raw cursor straight to the list through
 * SimpleCursorAdapter. No rows are filtered or sorted in code.
 */
package com.lee.creditcard;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * Lists holiday2_info: solar or lunar, MM.dd, name, and the year in note where one is set.
 */
public class Holiday_list extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holiday_list);

		SQLiteDatabase db = openOrCreateDatabase("CreditCard.db", MODE_PRIVATE, null);
		// SimpleCursorAdapter needs an _id column, and SELECT * supplies it from the table.
		Cursor mCursor = db.rawQuery("SELECT * FROM holiday2_info", null);
		// Columns match the view ids below by position, so "cate" fills R.id.cate, "note" fills
		// R.id.note, and so on.
		String[] from = new String[] { "cate", "ddate", "title", "note" };
		ListView listView = (ListView)findViewById(R.id.listView);
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(listView.getContext(),
				R.layout.holiday_list_row, mCursor,
				from,
				new int[] { R.id.cate, R.id.ddate, R.id.title, R.id.note });
		listView.setAdapter(adapter);
	}
}
