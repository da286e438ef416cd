/*
 * Lists every use_info entry for one month, given by the "year_mon" intent extra, and can narrow
 * the list to a single card picked from a spinner filled from card_info. getDbData runs the query,
 * rebuilds the rows and installs a new adapter. It runs when the screen is created, on each
 * spinner selection and on resume. cd_name holds the current filter, and "*전체" means no card
 * filter. Tapping a row opens Use_view with that row's _id.
 */
package com.lee.creditcard;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Mon_list extends Activity {

	// db
	SQLiteDatabase db = null;						// db 	
	
	/**
	 * Rebuilt by getDbData and read by position in the row click listener.
	 */
	ArrayList<MoneyListDTO2> data = new ArrayList<MoneyListDTO2>(); // 입불금액 List	

	ArrayList<String> data1;						// 카드명 콤보박스 List
	ArrayAdapter<String> adapter1;					// 카드명 콤보박스 List Adapter
	
	// 객체
	TextView textDate;	
	Spinner  combo1;
	
	/**
	 * Marker for no card filter; it must equal the first entry getCard adds to the spinner.
	 */
	String cd_name="*전체";
	String year_mon=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mon_list_main);
		// Look up the AdView as a resource and load a request.
		AdView ad = (AdView)this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		ad.loadAd(adRequest);
		
		db = this.openOrCreateDatabase("CreditCard.db", MODE_PRIVATE, null);	// CreditCard라는 이름의 데이터베이스 생성		
		
		textDate = (TextView) findViewById(R.id.textDate);
		// The month prefix comes from the launching intent, as Mon_chart sends it, for example
		// "2023.03".
		year_mon = this.getIntent().getExtras().getString("year_mon");
		
		textDate.setText(year_mon+"월");
		
		data1 = new ArrayList<String>();
		// Bound to data1 now; getCard fills the list later and notifies the adapter.
		adapter1 = new ArrayAdapter<String>(this, R.layout.item_spinner, data1);

		combo1 = (Spinner)findViewById(R.id.searchCard);
		
		combo1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> av, View v, int pos, long id) {
		    // Stores the choice so onResume reruns the query with the same filter.
		    cd_name = (String)combo1.getSelectedItem();
			getDbData(cd_name);
		    
		}
		@Override
		public void onNothingSelected(AdapterView<?> av) {}
		});
		
		// The first load is unfiltered; getCard fills the spinner afterwards.
		getDbData(cd_name);
		getCard();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		getDbData(cd_name);
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////
	//          사용/결제 data
	//////////////////////////////////////////////////////////////////////////////////////////	
	private void getDbData(String cd_name) {
		
		String Q_GET_LIST;
		Cursor mCursor;
		
		// Both branches bind values as query arguments; the "%" suffix makes ddate a prefix match
		// on the month.
		if(cd_name.equals("*전체")) {
			// Ordering by type first keeps all entries of one type together, then sorts by date
			// and note.
			Q_GET_LIST = "SELECT * FROM use_info where ddate like ? order by type,ddate,note2 asc";
			mCursor = db.rawQuery(Q_GET_LIST, new String[] { year_mon + "%" });
		}else{
			Q_GET_LIST = "SELECT * FROM use_info where card_name=? and ddate like ? order by type,ddate,note2 asc";
			mCursor = db.rawQuery(Q_GET_LIST, new String[] { cd_name, year_mon + "%" });
		}
		
		mCursor.moveToFirst();
		
		data.clear();
		while (!mCursor.isAfterLast()) {
			  // _id is read as text and parsed back into an int for the row.
			  int iid = Integer.parseInt(mCursor.getString(mCursor.getColumnIndex("_id"))); 
			  String type = mCursor.getString(mCursor.getColumnIndex("type"));
			  String ddate = mCursor.getString(mCursor.getColumnIndex("ddate"));
			  String card_name = mCursor.getString(mCursor.getColumnIndex("card_name"));
			  String title = mCursor.getString(mCursor.getColumnIndex("title"));
			  
			  int i_total_amount = mCursor.getInt(mCursor.getColumnIndex("total_amount"));
			  String mon_count= mCursor.getString(mCursor.getColumnIndex("mon_count"));
			  String rate= mCursor.getString(mCursor.getColumnIndex("rate"));
			  
			  String total_amount = String.format("%, d", i_total_amount);

			  int i_mon_amount = mCursor.getInt (mCursor.getColumnIndex("mon_amount")); 
			  String mon_amount = String.format("%, d", i_mon_amount);

			  String note2 = mCursor.getString (mCursor.getColumnIndex("note2"));
			  
			  String use_line= card_name+"("+title+")"+total_amount+"원";
			  String mon_line= card_name+"("+title+")"+mon_amount+"원";

			  String plan;
			  // A mon_count of "1" is shown as a lump sum; any other value, such as "3", becomes
			  // "3회 할부" with the rate.
			  if (mon_count.equals("1")) {
				  plan= "일시불"+" ("+rate+"%)";
			  } else {
				  plan= (mon_count+"회"+" 할부"+" ("+rate+"%)");
			  }
			  
			    MoneyListDTO2 md;
			    // '사용금액' rows are tagged "uu" and show the total amount with the plan; every other
			    // type is tagged "ss" and shows the monthly amount with note2. The adapter picks
			    // text colors by this tag.
			    if (type.equals("사용금액")){
					md = new MoneyListDTO2(R.drawable.uu_image,iid,"uu",use_line,ddate,plan);
			    }else{
					md = new MoneyListDTO2(R.drawable.hh_image,iid,"ss",mon_line,ddate,note2);
			    }
			    
			    data.add(md);
			    mCursor.moveToNext();
		}
		mCursor.close();
		
		MoneyListAdapter2 adapter = new MoneyListAdapter2(Mon_list.this, R.layout.use_list, data);
		ListView listView = (ListView) findViewById(R.id.listView);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			  MoneyListDTO2 dd = data.get(position);
			  // Sent as a string extra named "id".
			  String iid = Integer.toString(dd.getIid());
			  
			// Put Intent	
			  Intent intent = new Intent(Mon_list.this, Use_view.class);
			  intent.putExtra("id",iid);
			  startActivity(intent);
			}
		});

	}

	//////////////////////////////////////////////////////////////////////////////////////////
	//          카드명
	//////////////////////////////////////////////////////////////////////////////////////////	
	private void getCard() {

		String Q_GET_CARD = "SELECT * FROM card_info";
		// Clearing first keeps a second call from duplicating card names; the no-filter marker
		// always sits at position 0.
		data1.clear();
		data1.add("*전체");
		/*------------------------------------------------------------------------------------------
		 card_name spinner list
		------------------------------------------------------------------------------------------*/
		 Cursor mCursor = db.rawQuery(Q_GET_CARD, null);
		 mCursor.moveToFirst();
	     while (!mCursor.isAfterLast()) {
	    	 data1.add(mCursor.getString(mCursor.getColumnIndex("card_name"))); 			  	
	    	 mCursor.moveToNext();
	     }
	     mCursor.close();
	     
	     adapter1.notifyDataSetChanged();
	     // Attaching the adapter here fills the spinner.
	     combo1.setAdapter(adapter1);

	}	

	@Override
	protected void onDestroy() {
		// Closes the handle opened in onCreate.
		db.close();
		super.onDestroy();
	}
}
