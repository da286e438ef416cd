/*
 * Displays one card_info row and links to the card's edit and pay-month screens. onCreate keeps
 * the id extra, finds the four text views and wires the buttons, and it must run first because
 * onResume writes into those views. Each onResume opens CreditCard.db, reads the row with a
 * parameterised query, fills the labels, then closes the cursor and the database, so no connection
 * stays open while the screen is idle.
 */
package com.lee.creditcard;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows the card_info row whose _id arrives as the string extra "id", and hands that id on to
 * Card_edit and Pay_mon_list.
 */
public class Card_view extends Activity {
	/**
	 * Kept as the string from the intent; the query, Card_edit and Pay_mon_list all receive this
	 * same value.
	 */
	String id;
	TextView textCard_name = null;
	TextView textPay_day = null;
	TextView textNote1 = null;
	TextView textNote2 = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_view);

		// getExtras() is null when the intent carries no extras, and this line then throws, so
		// every caller must put the string extra "id".
		id = getIntent().getExtras().getString("id");
		textCard_name = (TextView)findViewById(R.id.textCard_name);
		textPay_day = (TextView)findViewById(R.id.textPay_day);
		textNote1 = (TextView)findViewById(R.id.textNote1);
		textNote2 = (TextView)findViewById(R.id.textNote2);

		Button btnEdit = (Button)findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
				Intent intent = new Intent(Card_view.this, Card_edit.class);
				intent.putExtra("id", id);
				startActivity(intent);
		    }
		});

		Button btnPayMon = (Button)findViewById(R.id.btnPayMon);
		btnPayMon.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
				Intent intent = new Intent(Card_view.this, Pay_mon_list.class);
				intent.putExtra("id", id);
				startActivity(intent);
		    }
		});

		Button btnClose = (Button)findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	Card_view.this.finish();
		    }
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so an edit shows once Card_edit closes.
		SQLiteDatabase db = openOrCreateDatabase("CreditCard.db", MODE_PRIVATE, null);
		// The id is bound as a query argument, not joined into the SQL text.
		Cursor c = db.rawQuery("SELECT * FROM card_info WHERE _id = ?", new String[] { id });
		// If no row matches, the labels keep their earlier text and no error is shown.
		if(c.moveToNext()) {
			textCard_name.setText(c.getString(c.getColumnIndex("card_name")));
			textPay_day.setText("결제일 " + c.getString(c.getColumnIndex("pay_day")));
			textNote1.setText(c.getString(c.getColumnIndex("note1")));
			textNote2.setText(c.getString(c.getColumnIndex("note2")));
		}
		// Closing here means each resume uses its own connection.
		c.close();
		db.close();
	}
}
