/*
 * Edits one card purchase stored in use_info, where a purchase row (type "사용금액") owns one
 * generated row per instalment month (type "할부금액"). loadUserData reads the row whose id came in
 * the intent, fills the form and keeps the stored values in the old_ fields. The card picker and
 * the calendar dialog only rewrite the card, pay day and date fields. On save, the old purchase
 * row, its photo_info rows and the instalment rows matched through the old_ values are deleted. A
 * new purchase row and fresh instalment rows are then inserted from the form.
 */
package com.lee.creditcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Use_edit extends Activity {
	
	/**
	 * One table holds both purchase rows and the monthly rows generated from them, told apart by
	 * the type column.
	 */
	private final static String TABLE = "use_info"; 
	/**
	 * Labels of the form card_name(pay_day) for the card picker, rebuilt on every
	 * DialogSelectOption call from card_info.
	 */
	ArrayList<String> data2;
	ArrayList<String> mItems1;
	
	/**
	 * Month shown in the calendar dialog, 1-based; the previous and next buttons change these and
	 * pass them to fillDate1.
	 */
	int year;
	int mon;
	
	Dialog dlg1;
	TextView today1;
	GridView grid1;
	
	ArrayAdapter<String> adapter11;
	
	/**
	 * Set by loadUserData from the stored row and never changed by editing; save needs them to
	 * find the rows to delete, because the form fields may already hold new values.
	 */
	private int _id = 0;
	String old_ddate = "";
	String old_card_name = "";
	String old_title = "";
	String old_total_amount = "";
	
	Button btnSave = null;
	Button btnCancel = null;
	Button choiceDateBtn = null;
	Button choiceCardBtn = null;
	
	TextView textDate = null;
	TextView textCard_name = null;
		EditText editTitle = null;
		EditText editTotal_amount = null;
		EditText editMon_count = null;
		EditText editRate = null;
		EditText editNote1 = null;
	TextView textPay_day = null;

	SQLiteDatabase db = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.use_edit2);
		
		btnSave = (Button)findViewById(R.id.btnSave);
		btnCancel = (Button)findViewById(R.id.btnCancel);
		choiceDateBtn = (Button)findViewById(R.id.choiceDateBtn);
		choiceCardBtn = (Button)findViewById(R.id.choiceCardBtn);
		
		textDate = (TextView) findViewById(R.id.viewDate);
		textCard_name = (TextView) findViewById(R.id.textCard_name);
			editTitle = (EditText) findViewById(R.id.editTitle);
			editTotal_amount = (EditText) findViewById(R.id.editTotal_amount);
			editMon_count = (EditText) findViewById(R.id.editMon_count);
			editRate = (EditText) findViewById(R.id.editRate);
		textPay_day = (TextView) findViewById(R.id.textPay_day);
			editNote1 = (EditText) findViewById(R.id.editNote1);	
		
		data2 = new ArrayList<String>();
		// Must be opened before loadUserData, which queries it; onDestroy closes it.
		db = openOrCreateDatabase("CreditCard.db", Context.MODE_PRIVATE, null);
		
		loadUserData();
		
		btnCancel.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		choiceDateBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogSelectDate();
			}
		});	
		
		choiceCardBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogSelectOption();
			}
		});	
		
		btnSave.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The checked radio label becomes mon_yn and decides which month the first
				// instalment falls in.
				RadioGroup rg = (RadioGroup)findViewById(R.id.radioGroup1);
				int id = rg.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton)findViewById(id);
				String mon_yn = rb.getText().toString();
				// The amount must be a whole number and the months and rate numbers; else the entry
				// is left as it was.
				try { Integer.parseInt(editTotal_amount.getText().toString()); Double.parseDouble(editMon_count.getText().toString()); Double.parseDouble(editRate.getText().toString()); }
				catch (NumberFormatException e) { Toast.makeText(Use_edit.this, R.string.num_no, Toast.LENGTH_SHORT).show(); return; }
				
				// Runs only after the number check passed; the entry is deleted and reinserted
				// rather than updated.
				String query = "DELETE FROM "+TABLE+" WHERE _id= "+_id;
				String query3 = "DELETE FROM photo_info WHERE use_id= "+_id;
				db.execSQL(query);
				db.execSQL(query3);
				
				// Remove the instalment rows generated from the previous version of this entry
				String query2 = "DELETE FROM "+TABLE+" WHERE type='할부금액' and card_name = ? and title = ? and total_amount = ? and note2 like ?";
				// Generated rows have note2 starting with the purchase date, so the LIKE prefix
				// together with the old card, title and amount picks out this entry's instalments.
				db.execSQL(query2, new Object[] { String.valueOf(old_card_name), String.valueOf(old_title), String.valueOf(old_total_amount), old_ddate+"%" });	
					
				String ddate = textDate.getText().toString();
				// Relies on the yyyy.MM.dd form written by the calendar dialog: characters 0-3
				// hold the year and 5-6 the month.
				int yyyy = Integer.parseInt(ddate.substring(0, 4));
				int mmmm = Integer.parseInt(ddate.substring(5, 7));
				int mm = 0;
				
				// Month before the first instalment; the loop below advances it before use
				if(mon_yn.equals("이번달"))				mm=mmmm-1;
				else if(mon_yn.equals("다다음달"))			mm=mmmm+1;
				else											mm=mmmm;
				
				String pay_day = textPay_day.getText().toString();
				String card_name = textCard_name.getText().toString();
				String title = editTitle.getText().toString();
				String total_amount = editTotal_amount.getText().toString();
				// The comma and space flags group digits with a leading space, e.g. 1234567
				// becomes " 1,234,567"; this text is used only inside note2.
				int i_total_amount = Integer.parseInt(total_amount);		String ss_total_amount = String.format("%, d", i_total_amount);
				String mon_count = editMon_count.getText().toString();
				String rate = editRate.getText().toString();	
				
				double t_amount = Double.parseDouble(total_amount);
				// ii is the number of instalment rows; a fractional month count is cut down, e.g.
				// 2.5 gives 2 rows.
				double m_count = Double.parseDouble(mon_count);	int ii = (int)m_count ;
				double d_rate = Double.parseDouble(rate);
				// One month of the yearly rate is added to the equal share: 120000 over 12 months
				// at rate 12 gives 10000 * 1.01 = 10100, stored with no decimals.
				double i_mon_amount = t_amount/m_count*(1+d_rate/1200);	String mon_amount = String.format("%.0f",i_mon_amount);
				
				String note1 = editNote1.getText().toString();			
				
				ContentValues values = new ContentValues();
				values.put("ddate", ddate);
				values.put("type", "사용금액");
				values.put("card_name", card_name);
				values.put("title", title);
				values.put("total_amount", total_amount);
				values.put("mon_count", mon_count);
				values.put("mon_amount", mon_amount);
				values.put("rate", rate);
				values.put("mon_yn", mon_yn);
				values.put("note1", note1);
					
				long rowId = db.insert(TABLE, null, values);
			    // A failed insert is only logged, and the instalment rows are still written.
			    if (rowId == -1) { Log.e(getLocalClassName(), "db insert - error occurred"); }
			    
				// Each pass moves mm one month on and writes one row dated on the card's pay day
				// in that month.
				for(int dd=0; dd<ii; dd++) {
								
				ContentValues values2 = new ContentValues();
				mm = mm+1;
				// mm can reach 14 only when the start month was 12 and "다다음달" was chosen.
				if(mm==13) { mm = 1; yyyy = yyyy+1; }
				else if(mm==14) { mm = 2; yyyy = yyyy+1; }
				String m2 = "";
				if(mm<10) m2 = "0"+Integer.toString(mm);
				else 		m2  = Integer.toString(mm);
				
				String note2 = "";
				// A count of exactly "1" is labelled as a single payment; otherwise the text names
				// the count and this row's 1-based place in it.
				if(mon_count.equals("1")) note2 = ddate+" 사용 "+ss_total_amount+"원 (일시불)";
				else 						note2 = ddate+" 사용 "+ss_total_amount+"원 ("+mon_count+"회 할부중 "+(dd+1)+"차)";
				
				String y2 = Integer.toString(yyyy);
				// Month is zero-padded so the row date has the same yyyy.MM. prefix form as
				// purchase dates.
				String ym = y2 +"."+ m2 +"."+ pay_day;
				
				values2.put("ddate", ym);
				values2.put("type", "할부금액");
				values2.put("card_name", card_name);
				values2.put("title", title);
				values2.put("total_amount", total_amount);
				values2.put("mon_count", mon_count);
				values2.put("mon_amount", mon_amount);
				values2.put("rate", rate);
				values2.put("note2", note2);
					
				long rowId2 = db.insert(TABLE, null, values2);
			    if (rowId2 == -1) { Log.e(getLocalClassName(), "db insert - error occurred"); }
				}
				
			    Intent intent=new Intent(Use_edit.this, WidgetListview.class);
				// Asks WidgetListview to redraw with the changed entries.
				intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);			
				sendBroadcast(intent);
				
				finish();
				Toast.makeText(Use_edit.this, "수정되었습니다", Toast.LENGTH_SHORT).show();							
			}
		});	
	}
	
	private void loadUserData() {
		
		// Needs a string extra "id" holding a number; a missing extra or a non-number makes this
		// throw.
		String id = getIntent().getExtras().getString("id");
		_id = Integer.parseInt(id);
		
		String query = "SELECT * FROM use_info WHERE _id = " + _id;
		
		RadioButton rb1 = (RadioButton)findViewById(R.id.radio1);
		RadioButton rb2 = (RadioButton)findViewById(R.id.radio2);
		RadioButton rb3 = (RadioButton)findViewById(R.id.radio3);
		
		Cursor c = db.rawQuery(query, null);
		
		String ddate = "";
		String card_name = "";
		String title = "";
		String total_amount = "";
		String mon_count = "";
		String rate = "";
		String mon_yy = "";
		String pay_day = "";
		String note1 = "";
		
		// With no matching row every field stays an empty string.
		if (c.moveToNext()) {
			ddate = c.getString(c.getColumnIndex("ddate"));
			old_ddate = ddate;
			card_name = c.getString(c.getColumnIndex("card_name"));
			old_card_name = card_name;
			title = c.getString(c.getColumnIndex("title"));
			old_title = title;
			total_amount = c.getString(c.getColumnIndex("total_amount"));
			old_total_amount = total_amount;
			mon_count = c.getString(c.getColumnIndex("mon_count"));
			rate = c.getString(c.getColumnIndex("rate"));
			mon_yy = c.getString(c.getColumnIndex("mon_yn"));
			note1 = c.getString(c.getColumnIndex("note1"));
		}
		 c.close();
		 
		 String Q_GET_PAYDAY =  "SELECT * from card_info where card_name = ?";
		 // Only the first card_info row for the card is read, since the loop breaks at once; with
		 // no match pay_day stays empty.
		 Cursor mCursor = db.rawQuery(Q_GET_PAYDAY, new String[] { String.valueOf(old_card_name) });

		 mCursor.moveToFirst();
		while(!mCursor.isAfterLast() && mCursor.getCount()>0) {
			 pay_day= mCursor.getString(mCursor.getColumnIndex("pay_day")); break; }  
		mCursor.close();
		 
		textDate.setText(old_ddate);
		textCard_name.setText(old_card_name);
		editTitle.setText(old_title);
		editTotal_amount.setText(old_total_amount);
		editMon_count.setText(mon_count);
		editRate.setText(rate);
		textPay_day.setText(pay_day);
		editNote1.setText(note1);
		
		// A stored mon_yn matching none of the three labels leaves the radio buttons unchanged.
		if(mon_yy.equals("다음달")) {
				rb1.setChecked(true);	}
		else if(mon_yy.equals("다다음달")){
				rb2.setChecked(true);	}
		else if(mon_yy.equals("이번달")){
				rb3.setChecked(true);	}
		
	}
	
	private void DialogSelectOption() {
	     // Cleared first so repeated openings do not duplicate labels.
	     data2.clear();			String Q_GET_LIST2 = "SELECT * from card_info";
		 Cursor mCursor2 = db.rawQuery(Q_GET_LIST2, null);
		 mCursor2.moveToFirst();
		 while(!mCursor2.isAfterLast()) {
			 String card_pay= mCursor2.getString(mCursor2.getColumnIndex("card_name"))
			 	+"("+mCursor2.getString(mCursor2.getColumnIndex("pay_day"))+")";
			 data2.add(card_pay);  
		 	 mCursor2.moveToNext();
		 	}	mCursor2.close();
      final String[] items = data2.toArray(new String[data2.size()]);	
      AlertDialog.Builder ab = new AlertDialog.Builder(this);
      ab.setCancelable(true);		
      ab.setTitle("선택");
      ab.setItems(items,
          new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
        	// Items look like "card_name(dd)": split off the two-digit pay day
        	String str= items[whichButton];
          	// Assumes a two-digit pay day: for "ABC(25)", length 7, the name is characters 0-2
          	// "ABC" and the day is characters 4-5 "25".
          	String card_name = str.substring(0,str.length()-4);
          	String pay_day = str.substring(str.length()-3,str.length()-1);
          	textCard_name.setText(card_name);
          	textPay_day.setText(pay_day);
            dialog.cancel();
		}
      });      ab.show();
	}
	
	public void DialogSelectDate() {
        // A new dialog and item list are built on every call, and the calendar opens on the
        // current month rather than the entry's date.
        dlg1 = new Dialog (this);
        dlg1.setContentView(R.layout.diary_cal_main);
        dlg1.setTitle("날짜 선택");
        dlg1.show();       
        today1 = (TextView)dlg1.findViewById(R.id.today);
        
        mItems1 = new ArrayList<String>();
        adapter11 = new ArrayAdapter<String>(this, R.layout.simple_list_item_1, mItems1);
        grid1 = (GridView)dlg1.findViewById(R.id.grid1);
        grid1.setAdapter(adapter11);
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        mon = cal.get(Calendar.MONTH) + 1;
        fillDate1(year, mon);        
        Button btnPre = (Button)dlg1.findViewById(R.id.pre);
        btnPre.setOnClickListener(new Button.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    	        // Stepping back from month 1 wraps to month 12 of the previous year.
    	        mon = mon - 1;
    	        if (mon <= 0) {
    	          year = year - 1;
    	          mon = 12;
    	        }
    	        fillDate1(year, mon);
    		}
        });
        Button btnNext = (Button)dlg1.findViewById(R.id.next);
        btnNext.setOnClickListener(new Button.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    	        mon = mon + 1;
    	        if (mon > 12) {
    	          mon = 1;
    	          year = year + 1;
    	        }
    	        fillDate1(year, mon);
    		}
        });
        
	}
	
    public void fillDate1(int year, int mon){
        mItems1.clear();
        today1.setText(String.valueOf(year) + "." + String.valueOf(mon));
        // Date takes years since 1900 and a 0-based month; getDay returns the weekday with 0 for
        // Sunday, so a value of 3 puts three blank cells before day 1.
        Date current = new Date(year - 1900, mon - 1, 1);
        int day = current.getDay();
        // Blank cells before the first weekday of the month
        for (int i=0; i<day; i++) mItems1.add("");
        // Day 32 rolls into the next month, which gives the month's length
        current.setDate(32);
        // A 30-day month rolls day 32 to day 2 of the next month, giving last = 30; a 28-day month
        // rolls to day 4, giving 28.
        int last = 32 - current.getDate();
        for (int i=1; i<=last; i++) mItems1.add(String.valueOf(i));
        adapter11.notifyDataSetChanged();
        // The listener is replaced on every refill and keeps this call's month, so a click always
        // uses the month now shown.
        final int yyear = year;
        final int mmon = mon;
        grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String sdd = mItems1.get(position);
                // Blank cells come from the weekday padding and only show a message.
                if (!sdd.equals("")) {
                  int sday = Integer.parseInt(sdd);
                  // Month and day are zero-padded to yyyy.MM.dd, the form that save reads by
                  // position.
                  if (mmon<10 && sday<10) textDate.setText(String.valueOf(yyear) + ".0" + String.valueOf(mmon) + ".0" + String.valueOf(sday));
                  else if (mmon<10 && sday>=10) textDate.setText(String.valueOf(yyear) + ".0" + String.valueOf(mmon) + "." + String.valueOf(sday));
                  else if (mmon>=10 && sday<10) textDate.setText(String.valueOf(yyear) + "." + String.valueOf(mmon) + ".0" + String.valueOf(sday));
                  else if (mmon>=10 && sday>=10) textDate.setText(String.valueOf(yyear) + "." + String.valueOf(mmon) + "." + String.valueOf(sday));
                  dlg1.dismiss();
                }
                else{
                  Toast.makeText(Use_edit.this, R.string.day_no, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

	@Override
	protected void onDestroy() {
		// Closes the handle opened in onCreate.
		db.close();
		super.onDestroy();
	}
}
