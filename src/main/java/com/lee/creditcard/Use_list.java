/*
 * Lists every use_info row dated on the day passed in the "dday" extra, showing purchase rows and
 * monthly instalment rows with different icons and detail lines. The window is resized to a part
 * of the screen. It makes sure the photo_info table exists before anything else uses the database.
 * getDbData rebuilds the list from the database in onCreate and again in every onResume, so
 * changes made in the create or view screens show up on return. Tapping a row opens Use_view with
 * that row's id, and the create button opens Use_create with the shown date.
 */
package com.lee.creditcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Use_list extends Activity {
	
	/**
	 * Photo rows point back to a use_info row through use_id.
	 */
	private final static String Q_CREATE_PHOTO ="CREATE TABLE photo_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,photo_id TEXT,use_id INTEGER,note TEXT,note2 TEXT);";
	
	TextView textDate = null;
	ArrayList<MoneyListDTO2> data = new ArrayList<MoneyListDTO2>();
	MoneyListDTO2 moneyList_dto;
	MoneyListAdapter2 adapter;
	Button btnCreate = null;
	Button btnClose = null;
	
	SQLiteDatabase db = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.use_list_main);
		
		DisplayMetrics dm = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// The window takes 90% of the screen width and 70% of its height.
		int reWidth = (int)(width*0.9);
		int reHeight = (int)(height*0.7);
			getWindow().setLayout(reWidth, reHeight);
			
		textDate = (TextView) findViewById(R.id.textDate);
		
		// The extra is required; rows are matched against it exactly, so it must use the same form
		// as the stored ddate values.
		String dday = getIntent().getExtras().getString("dday");
		textDate.setText(dday);
		
		db = openOrCreateDatabase("CreditCard.db", Context.MODE_PRIVATE, null);
		// Runs once per creation, before any query.
		checkTableIsCreated_p(db);
		
		getDbData();
		 
		btnCreate = (Button)findViewById(R.id.btnCreate);
		btnClose = (Button)findViewById(R.id.btnClose);
		
		btnCreate.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				String ddate = textDate.getText().toString();
				Intent intent = new Intent(Use_list.this, Use_create.class);
				// The new entry starts on the day this list shows.
				intent.putExtra("ddate", ddate);
				startActivity(intent);
			}
		});	
		
		btnClose.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});	
	}
			
	@Override
	protected void onResume() {
	   super.onResume();	
	   // Reloads on every return to the foreground.
	   getDbData();
	}

	private void getDbData() {
		String ddate = textDate.getText().toString();
		// Rows sort by type, then by note2, which for instalments begins with the purchase date.
		String Q_GET_LIST =  "SELECT * FROM use_info where ddate=? order by type,note2 asc";
		Cursor mCursor = db.rawQuery(Q_GET_LIST, new String[] { ddate });

		mCursor.moveToFirst();
		 
		 data.clear();
		while(!mCursor.isAfterLast()) {
			 
			 // The row id is kept in each item so a tap can open that row.
			 int iid= Integer.parseInt(mCursor.getString(mCursor.getColumnIndex("_id")));
			 String type= mCursor.getString(mCursor.getColumnIndex("type"));
			 String card_name= mCursor.getString(mCursor.getColumnIndex("card_name"));
			 String title= mCursor.getString(mCursor.getColumnIndex("title"));
			 int i_total_amount= mCursor.getInt(mCursor.getColumnIndex("total_amount"));
			 String mon_count= mCursor.getString(mCursor.getColumnIndex("mon_count"));
			 String rate= mCursor.getString(mCursor.getColumnIndex("rate"));
			 
			 // Comma and space flags give grouped digits with a leading space, e.g. " 1,234,567".
			 String total_amount = String.format("%, d", i_total_amount);
			 
			 // mon_amount is stored as text such as "10100"; it is read as a double and cut to a
			 // whole number for display.
			 int i_mon_amount = (int)mCursor.getDouble(mCursor.getColumnIndex("mon_amount"));
			 String mon_amount = String.format("%, d", i_mon_amount);
			 String note2= mCursor.getString(mCursor.getColumnIndex("note2"));
			 String use_line = card_name+"("+title+")"+total_amount+"원";
			 String mon_line = card_name+"("+title+")"+mon_amount+"원";
			 String plan = "";
			 // A count of exactly "1" shows as a single payment, other counts as that many
			 // instalments, both with the rate.
			 if(mon_count.equals("1")) plan = "일시불 ("+rate+"%)";
			 else 								 plan = mon_count+"회 할부 ("+rate+"%)";
			 
			 MoneyListDTO2 md;
				// Purchase rows show the full amount with the plan; every other type shows the
				// monthly amount with its note2 text.
				if(type.equals("사용금액"))	md = new MoneyListDTO2(R.drawable.uu_image, iid, "uu", use_line, "", plan);		
			  else 											md = new MoneyListDTO2(R.drawable.hh_image, iid, "ss", mon_line, "", note2);
			
			 data.add(md);  
			 mCursor.moveToNext();
			}	mCursor.close();
			
			// Adapter and click listener are built anew on each reload over the same data list.
			adapter = new MoneyListAdapter2(this, R.layout.use_list, data);						
			ListView listView = (ListView) findViewById(R.id.listView);
			listView.setAdapter(adapter);
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// List positions line up with the data list, which holds rows in query order.
					MoneyListDTO2 dd = data.get(position);
					String iid = Integer.toString(dd.getIid());
					Intent intent = new Intent(Use_list.this, Use_view.class);
					intent.putExtra("id", iid);
					startActivity(intent);
				};
			});  
	}
	
	private void checkTableIsCreated_p(SQLiteDatabase db) {
		// Counting schema entries named photo_info gives one row whose value is 0 or 1.
		Cursor kc = db.query("sqlite_master",new String[] { "count(*)" }, "name=?",new String[] { "photo_info" }, null, null, null);
		int cnt = 0; kc.moveToFirst(); 
		while (!kc.isAfterLast()) { cnt=kc.getInt(0); kc.moveToNext(); }  
		kc.close(); 
		// The table is created only when absent, so reopening the screen keeps existing photos.
		if (cnt == 0) { db.execSQL(Q_CREATE_PHOTO); }
	}

	@Override
	protected void onDestroy() {
		db.close();
		super.onDestroy();
	}
}
