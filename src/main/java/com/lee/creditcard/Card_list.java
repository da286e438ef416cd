/*
 * Lists every card_info row by name and pay day. The list is rebuilt from a fresh query in
 * onCreate and again in each onResume, so added or edited cards appear on return. Tapping a row
 * opens Card_view with that row's _id as a string extra, and the create button opens Card_create.
 */
package com.lee.creditcard;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

public class Card_list extends Activity {
	Button btnCreate = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_main);
		
		getDbData();		
		
		btnCreate = (Button)findViewById(R.id.btnCreate);
		btnCreate.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
				Intent intent = new Intent(Card_list.this, Card_create.class);
				startActivity(intent);
		    }
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		getDbData();
	}	
	
	private void getDbData(){
		SQLiteDatabase db = openOrCreateDatabase("CreditCard.db", MODE_PRIVATE, null);
		
		String Q_GET_LIST = "SELECT * FROM card_info";
		Cursor mCursor = db.rawQuery(Q_GET_LIST, null);			
		mCursor.moveToFirst();
		String[] from = new String[] { "card_name", "pay_day"  };
		final ListView listView = (ListView)findViewById(R.id.card_list);
		// SimpleCursorAdapter needs an _id column, which SELECT * supplies here. card_name and
		// pay_day map in order to the two text views.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(listView.getContext(), 
				R.layout.card_list, mCursor, 
				from, 
				new int[] {R.id.card_name, R.id.pay_day }); 
		listView.setAdapter(adapter);
	    //listview Click 한경우
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
	      {
	          @Override
	          public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	          {
	        	  Intent intent = new Intent(Card_list.this, Card_view.class);
	        	  // id is the row's _id from the cursor, sent as text, so row 7 becomes "7".
	        	  intent.putExtra("id", Long.toString(id));  
	        	  startActivity(intent);
	          }
	    });
	}
}
