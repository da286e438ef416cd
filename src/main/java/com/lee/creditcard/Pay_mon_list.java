/*
 * Lets the user choose, for each day 01 to 31 of one card, which payment month a purchase on that
 * day counts toward, stored in pay_mon_info in CreditCard.db. onCreate opens the database, then
 * insertData reads the card id, shows the card name and seeds the 31 day rows if they are absent.
 * getDbData then loads the card's rows, ordered by day, into m_cursor and binds them through
 * SiteAdapter. The adapter's checkboxes record each row's state in the shared check array by
 * cursor position. Each of the three buttons rewrites pay_mon for every checked row and then
 * finishes.
 */
package com.lee.creditcard;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

public class Pay_mon_list extends Activity{
	/**
	 * Used only by db.insert; the queries spell out pay_mon_info literally.
	 */
	private static final String TABLE = "pay_mon_info";
	int card_id=0;
	
	SiteAdapter site_adapter;
	Cursor m_cursor = null;
	/**
	 * One flag per cursor row, 1 when checked; it is created by SiteAdapter's constructor, so it
	 * stays unset until getDbData has found at least one row.
	 */
	int[] check;
	TextView textCard_name = null;
	SQLiteDatabase db = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_mon_list_main);
				
		site_adapter = null;
		textCard_name = (TextView) findViewById(R.id.textCard_name);
        Button btnNext = (Button) findViewById(R.id.btnNext);
        Button btnNext2 = (Button) findViewById(R.id.btnNext2);
        Button btnThis = (Button) findViewById(R.id.btnThis);
        db = this.openOrCreateDatabase("CreditCard.db", Context.MODE_PRIVATE, null);
        
        // insertData has to run first because it sets card_id, which the list query in getDbData
        // filters on.
        insertData();
        getDbData();
        
        btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Walks the same cursor the adapter shows, so check[i] belongs to row i; checking
				// days 03 and 05 updates the rows at positions 2 and 4.
				for(int i=0; i<m_cursor.getCount(); i++){
					if(check[i] == 1){
						m_cursor.moveToPosition(i);
						int idd = m_cursor.getInt(m_cursor.getColumnIndex("_id"));						
						// Writes the same value that insertData seeds as the default for every
						// day.
						String query = "UPDATE pay_mon_info SET pay_mon = '다음달' where _id= '"+idd+"'";
						db.execSQL(query);
					}
				}
				finish();
			}
		});
        
        btnNext2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				for(int i=0; i<m_cursor.getCount(); i++){
					if(check[i] == 1){
						m_cursor.moveToPosition(i);
						int idd = m_cursor.getInt(m_cursor.getColumnIndex("_id"));						
						// The btnNext2 value, which bindView colours red.
						String query = "UPDATE pay_mon_info SET pay_mon = '다다음달' where _id= '"+idd+"'";
						db.execSQL(query);
					}
				}
				finish();
			}
		});
        
        btnThis.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				for(int i=0; i<m_cursor.getCount(); i++){
					if(check[i] == 1){
						m_cursor.moveToPosition(i);
						int idd = m_cursor.getInt(m_cursor.getColumnIndex("_id"));						
						// The btnThis value, which falls into bindView's last colour branch.
						String query = "UPDATE pay_mon_info SET pay_mon = '이번달' where _id= '"+idd+"'";
						db.execSQL(query);
					}
				}
				finish();
			}
		});
        
	}
	
	private void insertData(){
		// Expects the card id as a string extra "id"; a missing extra or a non-numeric value
		// throws here.
		String id = getIntent().getExtras().getString("id");
		card_id = Integer.parseInt(id);
		String Q_GET_NAME = "SELECT * FROM card_info WHERE _id = " + card_id;
        Cursor out_c = db.rawQuery(Q_GET_NAME, null);
        // When no card row matches, the name view keeps whatever text the layout gave it.
        if(out_c.moveToNext()){
        	int card_name_idx = out_c.getColumnIndex("card_name");
        	String card_name = out_c.getString(card_name_idx);
        	textCard_name.setText(card_name);
        }
        out_c.close();
        
        // Day 01 alone is tested as the marker that this card's 31 rows already exist.
        String Q_GET_LIST2 = "select * from pay_mon_info WHERE dday='01' and card_id = " + card_id;
        // A local cursor that shadows the field, so the field that getDbData manages is not
        // touched here.
        Cursor m_cursor = db.rawQuery(Q_GET_LIST2, null);
        if(m_cursor == null || m_cursor.getCount() < 1){
	        // mm runs from 1 to 31 and is zero-padded to two characters, so the text ordering in
	        // getDbData matches numeric ordering; 9 becomes "09" and sorts before "10".
	        for(int mm=1; mm<32; mm++){
	        	String dday;
	        	if(mm < 10) dday = "0"+Integer.toString(mm);
	        	else dday = Integer.toString(mm);
			    ContentValues values = new ContentValues();
			    values.put("dday", dday);
			    values.put("pay_mon", "다음달");
			    values.put("card_id", card_id);
			    // A failed insert is only logged, and the loop goes on with the next day.
			    if(db.insert(TABLE, null, values) == -1) Log.e(Pay_mon_list.this.getLocalClassName(),"db insert - error occurred");
	        }
        }
        m_cursor.close();
	}
	
	
	private void getDbData(){    	
        
    	String Q_GET_LIST = "SELECT * FROM pay_mon_info WHERE card_id = "+card_id+" order by dday";
    	ListView m_List = (ListView) findViewById(R.id.pay_mon_list);
    	// Closes the previous cursor before replacing it, because onResume calls this method again
    	// after onCreate.
    	if(m_cursor != null) m_cursor.close();
    	m_cursor = db.rawQuery(Q_GET_LIST, null);
    	   	
    	// With no rows the list gets a null adapter and no SiteAdapter is built, so check is not
    	// recreated.
    	if(m_cursor.getCount() > 0){
        	site_adapter = new SiteAdapter(this, m_cursor);
        	m_List.setAdapter(site_adapter);
        	m_List.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    	}else{
    		m_List.setAdapter(null);
    	}
    }
    
    protected void onResume() {
		super.onResume();
		// onResume also follows onCreate, so on first display the list is queried twice; each
		// rebuild creates a new SiteAdapter, which clears every check.
		getDbData();		
	}
    
    /* 어댑터 정의 */
    class SiteAdapter extends CursorAdapter implements View.OnClickListener {
		public SiteAdapter(Context context, Cursor c) {
		
			super(context, c);
			// The array is the activity's field, so each new adapter discards earlier checks and
			// sizes the array to its own cursor.
			check = new int[c.getCount()];
			for(int i=0; i<c.getCount(); i++) check[i] = 0;
			}
	
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			Log.d("notepad", " bindView");
			 
			String dday = cursor.getString(cursor.getColumnIndex("dday"));
			TextView dday_Text = (TextView) view.findViewById(R.id.dday);
			dday_Text.setText(dday);
			
			String pay_mon = cursor.getString(cursor.getColumnIndex("pay_mon"));
			TextView pay_mon_Text = (TextView) view.findViewById(R.id.pay_mon);
			pay_mon_Text.setText(pay_mon);
			// Blue for the default btnNext value, red for the btnNext2 value, and gold for
			// anything else.
			if(pay_mon.equals("다음달")) pay_mon_Text.setTextColor(Color.rgb(67, 116, 217));
			else if(pay_mon.equals("다다음달")) pay_mon_Text.setTextColor(Color.rgb(255, 113, 113));
			else pay_mon_Text.setTextColor(Color.rgb(206, 167, 61));
			
			CheckBox check_box = (CheckBox)view.findViewById(R.id.checkstate);
			int position = cursor.getPosition();
			// The row position is stored as a string tag because list views are recycled; onClick
			// reads it back to know which check entry to set.
			check_box.setTag(String.valueOf(position));
			// Restores the saved state, since a recycled checkbox still shows the state of the row
			// it showed before.
			check_box.setChecked(check[cursor.getPosition()]!=0);
			// The adapter is the listener for every checkbox, so all clicks go through the one
			// onClick below.
			check_box.setOnClickListener(this);
		}
		
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			Log.d("notepad", " newView");
			View view = LayoutInflater.from(context).inflate(R.layout.pay_mon_list, parent, false);
			return view;
		}
		
		public void onClick(View v) {
			// v is the clicked checkbox itself, and findViewById on a view matches that view, so
			// ch is v.
			CheckBox ch = (CheckBox) v.findViewById(R.id.checkstate);
			if(ch.isChecked()){
				check[Integer.parseInt((String)v.getTag())] = 1;
			}else{
				check[Integer.parseInt((String)v.getTag())] = 0;
			}
		}
		}
		
	

	@Override
	protected void onDestroy() {
		// Closes the cursor that getDbData created last, then the database.
		m_cursor.close();
		db.close();
		super.onDestroy();
	}
}
