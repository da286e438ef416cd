/*
 * Edits one stored card. loadUserData reads the card_info row whose _id arrives as a string extra
 * and fills the form, and Save writes the form back to that row. Usage rows refer to a card by
 * name, so Save also renames matching use_info rows from the name loaded at start to the new one.
 * The spinner and the database must be ready before loadUserData runs, and the shared handle is
 * closed in onDestroy.
 */
package com.lee.creditcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

public class Card_edit extends Activity {
	private int _id = 0;
	Button btnSave = null;
	Button btnCancel = null;
	EditText editCard_name = null;
	EditText editNote1 =  null;
	EditText editNote2 = null;
	String pay_day = null;
	/**
	 * Holds the name as loaded, so the use_info rows that still carry it can be found after the
	 * user edits the name field.
	 */
	String old_card_name;
	SQLiteDatabase db = null;
	Spinner combo;
	ArrayAdapter<CharSequence> array;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_edit);
		
		btnSave = (Button)findViewById(R.id.btnSave);
		btnCancel = (Button)findViewById(R.id.btnCancel);
		
		editCard_name = (EditText)findViewById(R.id.editCard_name);
		editNote1 = (EditText)findViewById(R.id.editNote1);
		editNote2 = (EditText)findViewById(R.id.editNote2);
		combo = (Spinner)findViewById(R.id.editPay_day);
		array= ArrayAdapter.createFromResource(this,R.array.dayList,R.layout.item_spinner);
		array.setDropDownViewResource(R.layout.item_spinner);
		
		combo .setAdapter(array);
        combo .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> av, View v,
                    int pos, long id) {
            	pay_day = (String)combo.getSelectedItem();  
            }
            @Override
            public void onNothingSelected(AdapterView<?> av) {
            }    
      });
		
		db = openOrCreateDatabase("CreditCard.db", MODE_PRIVATE, null);

        // DB에 저장된 데이타 읽어 오기
		loadUserData();
		
		btnSave.setOnClickListener(new View.OnClickListener() {		    
		    @SuppressLint("DefaultLocale")
			public void onClick(View v) {
				String card_name = editCard_name.getText().toString();
				String note1 = editNote1.getText().toString();
				String note2 = editNote2.getText().toString();

				// UPDATE 쿼리 만들기	
				String query = "UPDATE card_info" +
						" SET " +
						"card_name = ?, " +
						"pay_day = ?, " +
						"note1 = ?, " +
						"note2 = ?" +
						" WHERE _id = " + _id;
				// Moves every use_info row from old_card_name to the new name. If the name is
				// unchanged, it rewrites the same value.
				String query2 = "UPDATE use_info" +
						" SET " +
						"card_name = ?" +
						" where card_name=?";
				// pay_day is whatever the spinner last reported. After loadUserData that starts as
				// the stored value.
				db.execSQL(query, new Object[] { card_name, pay_day, note1, note2 });
				db.execSQL(query2, new Object[] { card_name, old_card_name });
				Card_edit.this.finish();				
		    }
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {		    
		    public void onClick(View v) {
		    	Card_edit.this.finish();
		    }
		});
		
	}
	
	private void loadUserData() {
		Intent intent = getIntent();
		String id = intent.getExtras().getString("id");		
		// A missing extra or non-numeric text makes this throw, so callers must pass the id as
		// digits.
		_id = Integer.parseInt(id);
		String query = "SELECT * FROM card_info WHERE _id = " + _id;
		Cursor c = db.rawQuery(query, null);
		
		String card_name = "";		
		String note1 = "";
		String note2 = ""; 
		
		// If no row has this _id, the form stays blank and old_card_name and pay_day keep their
		// current values.
		if(c.moveToNext()) {
			int card_name_idx = c.getColumnIndex("card_name");
			card_name = c.getString(card_name_idx);
			old_card_name = c.getString(card_name_idx);			
			int pay_day_idx = c.getColumnIndex("pay_day");
			pay_day = c.getString(pay_day_idx);
			int note1_idx = c.getColumnIndex("note1");
			note1 = c.getString(note1_idx);
			int note2_idx = c.getColumnIndex("note2");
			note2 = c.getString(note2_idx);
		}
		c.close();	
		
		editCard_name.setText(card_name);		
		editNote1.setText(note1);		
		editNote2.setText(note2);
		// Opens the spinner on the stored pay day, so its first selection callback keeps it.
		combo.setSelection(array.getPosition(pay_day));
	}

	@Override
	protected void onDestroy() {
		db.close();
		super.onDestroy();
	}
}
