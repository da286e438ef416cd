/*
 * Collects a new card's name, pay day and two notes, inserts them as one row of card_info when
 * Save is pressed, then closes. The pay day comes from a spinner over the dayList resource. The
 * spinner's selection listener copies the chosen item into pay_day before Save reads it.
 */
package com.lee.creditcard;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

public class Card_create extends Activity {
	Button btnSave = null;
	Button btnCancel = null;
	EditText editCard_name = null;
	EditText editNote1 =  null;
	EditText editNote2 = null;
	Spinner combo;
	
	/**
	 * Stays null until the spinner reports a selection, and is stored exactly as held.
	 */
	String pay_day = null;
	ArrayAdapter<CharSequence> array;
	
	private static final String TABLE = "card_info";
	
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

		combo.setAdapter(array);
		combo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
	            @Override
	            public void onItemSelected(AdapterView<?> av, View v,
	                    int pos, long id) {
	            	// Reads the chosen text from the spinner itself rather than from pos; both
	            	// give the same item.
	            	pay_day = (String)combo.getSelectedItem();  
	            }
	            @Override
	            public void onNothingSelected(AdapterView<?> av) {
	            }    
	     });
		
		btnSave.setOnClickListener(new View.OnClickListener() {		    
		    public void onClick(View v) {
		    	// Opens the database for this one insert and closes it before finishing.
		    	SQLiteDatabase db = openOrCreateDatabase("CreditCard.db", MODE_PRIVATE, null);
				String card_name = editCard_name.getText().toString();
				String note1 = editNote1.getText().toString();
				String note2 = editNote2.getText().toString();
		    	ContentValues values = new ContentValues();
				values.put("card_name", card_name);
				values.put("pay_day", pay_day);
				values.put("note1", note1);
				values.put("note2", note2);
				// insert returns -1 on failure, which is logged. The activity finishes in both
				// cases.
				if ( db.insert(TABLE, null, values) == -1 ) {
					Log.e(getLocalClassName(), "db insert - error occurred");
				}
				db.close();
				Card_create.this.finish();					
		    }
		});
		
		// Cancel leaves without writing anything.
		btnCancel.setOnClickListener(new View.OnClickListener() {		    
		    public void onClick(View v) {
		    	Card_create.this.finish();
		    }
		});
	}
}
