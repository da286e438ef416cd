/*
 * Shows one purchase and its photos, and lets the user edit it or add photos. A single database
 * connection, opened in onCreate and closed in onDestroy, serves both loaders. On each resume,
 * loadUseData resolves an instalment row back to the purchase it came from and rewrites id, and
 * loadPhotos then uses that id to look up photo_info. The edit and photo buttons read the field
 * only when clicked, so they get the resolved id as well.
 */
package com.lee.creditcard;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Shows the purchase whose use_info _id arrives as the string extra "id", with its photos. For an
 * instalment row it shows the purchase the instalment was generated from.
 */
public class Use_view extends Activity {
	/**
	 * It starts as the intent's id, and loadUseData may swap it for the source purchase's _id.
	 */
	String id;
	/**
	 * Shared by loadUseData and loadPhotos on every resume.
	 */
	SQLiteDatabase db = null;

	TextView textDate, textCard_name, textTitle, textTotal_amount, textMon_count, textRate, textMon_yn, textNote1;
	LinearLayout photo_area;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.use_view);

		db = openOrCreateDatabase("CreditCard.db", MODE_PRIVATE, null);
		id = getIntent().getExtras().getString("id");

		textDate = (TextView)findViewById(R.id.viewDate);
		textCard_name = (TextView)findViewById(R.id.textCard_name);
		textTitle = (TextView)findViewById(R.id.textTitle);
		textTotal_amount = (TextView)findViewById(R.id.textTotal_amount);
		textMon_count = (TextView)findViewById(R.id.textMon_count);
		textRate = (TextView)findViewById(R.id.textRate);
		textMon_yn = (TextView)findViewById(R.id.textMon_yn);
		textNote1 = (TextView)findViewById(R.id.textNote1);
		photo_area = (LinearLayout)findViewById(R.id.photo_area);

		// Use_edit re-inserts the purchase under a new _id, so this screen closes as it opens it.
		Button btnEdit = (Button)findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Use_view.this, Use_edit.class);
				intent.putExtra("id", id);
				startActivity(intent);
				finish();
			}
		});

		Button btnPhoto = (Button)findViewById(R.id.btnPhoto);
		btnPhoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Use_view.this, Photo_create0.class);
				// Photo_create0 receives the id under the key "use_id", not "id".
				intent.putExtra("use_id", id);
				startActivity(intent);
			}
		});

		Button btnClose = (Button)findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so photos added in Photo_create show once it closes.
		loadUseData();
		loadPhotos();
	}

	private void loadUseData() {
		Cursor c = db.rawQuery("SELECT * FROM use_info WHERE _id = ?", new String[] { id });
		// The && short-circuits, so type is only compared when a row exists; with no row, no
		// exception is thrown and the screen stays blank.
		if(c.moveToFirst() && c.getString(c.getColumnIndex("type")).equals("할부금액")) {
			// An instalment's note2 begins with the date of the purchase it was generated from,
			// the same prefix Use_edit matches when it deletes the instalments.
			String note2 = c.getString(c.getColumnIndex("note2"));
			// The lookup keys are card, title, total and date, e.g. note2 "2027.03.10 …" gives
			// "2027.03.10". substring(0, -1) throws, so a note2 with no space is not accepted
			// here.
			String[] args = { c.getString(c.getColumnIndex("card_name")), c.getString(c.getColumnIndex("title")),
					c.getString(c.getColumnIndex("total_amount")), note2.substring(0, note2.indexOf(" ")) };
			// The instalment cursor is closed before c is reassigned, so it is not leaked.
			c.close();
			c = db.rawQuery("SELECT * FROM use_info WHERE type='사용금액' and card_name = ? and title = ? and total_amount = ? and ddate = ?", args);
		}
		// If no source purchase matches, the views and id stay as they were.
		if(c.moveToFirst()) {
			// From here on, loadPhotos and the two buttons use this purchase id.
			id = c.getString(c.getColumnIndex("_id"));
			textDate.setText(c.getString(c.getColumnIndex("ddate")));
			textCard_name.setText(c.getString(c.getColumnIndex("card_name")));
			textTitle.setText(c.getString(c.getColumnIndex("title")));
			// The "," flag groups thousands and the space flag pads positive numbers, so 300000
			// becomes " 300,000" before the currency suffix is added.
			textTotal_amount.setText(String.format("%, d", c.getInt(c.getColumnIndex("total_amount"))) + "원");
			textMon_count.setText(c.getString(c.getColumnIndex("mon_count")) + "개월");
			textRate.setText(c.getString(c.getColumnIndex("rate")) + "%");
			textMon_yn.setText(c.getString(c.getColumnIndex("mon_yn")));
			textNote1.setText(c.getString(c.getColumnIndex("note1")));
		}
		c.close();
	}

	private void loadPhotos() {
		// Cleared first so that repeated resumes do not stack the same photos twice.
		photo_area.removeAllViews();
		ContentResolver cr = getContentResolver();
		// photo_info stores MediaStore image ids, which are resolved to file paths below.
		Cursor m_cursor = db.rawQuery("SELECT photo_id FROM photo_info WHERE use_id = ?", new String[] { id });
		while(m_cursor.moveToNext()) {
			String[] projection = { MediaStore.Images.ImageColumns.DATA };
			// A photo whose MediaStore entry no longer exists returns no row and is skipped
			// without a view.
			Cursor imageCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
					MediaStore.Images.Media._ID + " = ?", new String[] { m_cursor.getString(0) }, null);
			if(imageCursor.moveToNext()) {
				ImageView imageView = new ImageView(this);
				imageView.setAdjustViewBounds(true);
				photo_area.addView(imageView);
				// Glide loads the file off the main thread and fills the view when it is ready.
				Glide.with(this)
					 .load(imageCursor.getString(0))
					 .into(imageView);
			}
			imageCursor.close();
		}
		m_cursor.close();
	}

	@Override
	protected void onDestroy() {
		// Closed before super.onDestroy, and after the last resume has used it.
		db.close();
		super.onDestroy();
	}
}
