/*
 * Records a card purchase typed into a form and expands it into monthly installment rows in the
 * use_info table of CreditCard.db. The card picker dialog reads card_info joined with pay_mon_info
 * for the day of the purchase date, and fills in the card name, the pay day and the billing-month
 * radio. Saving reads those views, inserts one "사용금액" row for the purchase and then one "할부금액" row
 * per installment month, broadcasts a widget update and closes. The database is opened in onCreate
 * and closed, together with the dialog cursor, in onDestroy.
 */
package com.lee.creditcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Use_create extends Activity {
	/**
	 * One table holds both the purchase row and its installment rows; the type column tells them
	 * apart.
	 */
	private final static String TABLE="use_info";
	private Cursor mCursor2;
	Button btnSave=null;
	Button btnCancel=null;
	Button choiceCardBtn=null;
	TextView textDate=null;
	TextView textCard_name=null;
	EditText editTitle=null;
	EditText editTotal_amount=null;
	EditText editMon_count=null;
	EditText editRate=null;
	EditText editNote1=null;
	TextView textPay_day=null;
	String ttype=null;
	String today;
	ArrayList<String> data2;
	SQLiteDatabase db = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.use_edit);
		
		db = this.openOrCreateDatabase("CreditCard.db",MODE_PRIVATE, null);

		btnSave=(Button)findViewById(R.id.btnSave);
        btnCancel=(Button)findViewById(R.id.btnCancel);
		choiceCardBtn=(Button)findViewById(R.id.choiceCardBtn);
        textDate=(TextView)findViewById(R.id.viewDate);
        textCard_name=(TextView)findViewById(R.id.textCard_name);
        editTitle=(EditText)findViewById(R.id.editTitle);
        editTotal_amount=(EditText)findViewById(R.id.editTotal_amount);
        editMon_count=(EditText)findViewById(R.id.editMon_count);
        editRate=(EditText)findViewById(R.id.editRate);
        textPay_day=(TextView)findViewById(R.id.textPay_day);
        editNote1=(EditText)findViewById(R.id.editNote1);
        
        data2 = new ArrayList<String>();

        
        choiceCardBtn.setOnClickListener(new View.OnClickListener() {
   		 public void onClick(View arg0) {
   			 DialogSelectOption();
   		    	}
   		    });
        
        // The launching intent must carry a "ddate" extra, and if it has no extras at all
        // getExtras() returns null. The save handler reads the year from the first four
        // characters, the month from characters six and seven, and the day from the last two.
        today=getIntent().getExtras().getString("ddate");
        textDate.setText(today);
        
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				RadioGroup rg=(RadioGroup)findViewById(R.id.radioGroup1);
				int id = rg.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton)findViewById(id);
				// The label of the checked radio is stored as mon_yn and sets which month the
				// first installment falls in.
				String mon_yn=rb.getText().toString();
				// The amount must be a whole number and the months and rate numbers; else nothing is saved.
				try { Integer.parseInt(editTotal_amount.getText().toString()); Double.parseDouble(editMon_count.getText().toString()); Double.parseDouble(editRate.getText().toString()); }
				catch (NumberFormatException e) { Toast.makeText(Use_create.this, R.string.num_no, Toast.LENGTH_SHORT).show(); return; }
				
				
				String ddate=textDate.getText().toString();

				int yyyy=Integer.parseInt(ddate.substring(0, 4));
				int mmmm=Integer.parseInt(ddate.substring(5, 7));
				int mm=mmmm;
				
				// mm is set one month before the first billing month because the loop adds one
				// before each use. "이번달" starts billing in the purchase month, "다다음달" two months
				// later, and any other label one month later. For example, month 12 with "다다음달"
				// gives mm=13, and the first pass makes it 14, which wraps to month 2 of the next
				// year.
				if(mon_yn.equals("이번달")){
					mm=mmmm-1;
				}else if(mon_yn.equals("다다음달")){
					mm=mmmm+1;
				}
				
				
				String pay_day=textPay_day.getText().toString();
				String card_name=textCard_name.getText().toString();
				String title=editTitle.getText().toString();
				String total_amount=editTotal_amount.getText().toString();
				
				int i_total_amount=Integer.parseInt(total_amount);
				// The ',' flag adds grouping separators and the ' ' flag adds a leading space, so
				// 120000 becomes " 120,000" in the installment notes.
				String ss_total_amount=String.format("%, d", i_total_amount);
				String mon_count=editMon_count.getText().toString();
				String rate=editRate.getText().toString();
				
				double t_amount=Double.parseDouble(total_amount);
				double m_count=Double.parseDouble(mon_count);
				// The row count truncates the month count, while the monthly amount below divides
				// by the full parsed value.
				int ii=(int)m_count;
				double d_rate=Double.parseDouble(rate);
				
				// This is the monthly principal plus one month of interest at rate/12 percent. For
				// example, 120000 over 3 months at 12 gives 40000 * 1.01 = 40400.
				double i_mon_amount=(t_amount/m_count)*(1+(d_rate/1200));  //(월납입원금)*(1+(월이율)/100)
				String mon_amount=String.format("%.0f", i_mon_amount);
				
				
				String note1=editNote1.getText().toString();
				
				
				ContentValues values=new ContentValues();
				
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
				
				
				// A failed insert is only logged, and the installment rows are still written.
				if(db.insert(TABLE, null, values)==-1){
					Log.e(getLocalClassName(), "db insert - error occurred");
				}
				
				for(int dd=0;dd<ii;dd++){
					
					ContentValues values2=new ContentValues();
					mm=mm+1;  //1,2,3  데이터 넣을때 month 값에 int형으로 넣을때 사용하기 위해 일단 int형으로 선언한다.
					
					// mm can reach at most 14 here, because it starts no higher than 13 and rises
					// by one. Both overflow values roll into the next year, and after that it
					// stays at 12 or below until the next wrap.
					if(mm==13){
						mm=1;
						yyyy=yyyy+1;
					}else if(mm==14){
						mm=2;
						yyyy=yyyy+1;
					}
					
					String m2=null;
					if(mm<10){
						m2 =  "0"+Integer.toString(mm) ;
					}else{
						m2 = Integer.toString(mm) ;
					}
					
					String note2=null;
					// The purchase counts as a single payment only when the text is exactly "1",
					// so "1.0" gets the installment wording.
					if(mon_count.equals("1")){
						note2 = ddate+" 사용 "+ss_total_amount+"원 (일시불)";
					}else{
						note2 = ddate+" 사용 "+ss_total_amount+"원 ("+mon_count+"회 할부중 "+(dd+1)+"차)";
					}
					
					String y2=Integer.toString(yyyy);
					
					// The installment date is year.month.pay_day, taking the day from the selected
					// card. It is empty if no card was picked.
					String ym=y2+"."+m2+"."+pay_day;
					
					values2.put("ddate", ym);
					values2.put("type", "할부금액");
					values2.put("card_name", card_name);
					values2.put("title", title);
					values2.put("total_amount", total_amount);
					values2.put("mon_count", mon_count);
					values2.put("mon_amount", mon_amount);
					values2.put("rate", rate);
					values2.put("note2", note2);
					
					if(db.insert(TABLE, null, values2)==-1){
						Log.e(getLocalClassName(), "db insert - error occurred");
					}
				}
				
				// Asks WidgetListview to refresh so the new rows appear on the home-screen widget.
				Intent intent = new Intent(Use_create.this, WidgetListview.class);
				intent.setAction(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		        sendBroadcast(intent);
		        
				finish();
			}
		});
		
		
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	
	}
	
	
	private void DialogSelectOption(){
	    	
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.dialog_main, null);
			builder.setView(view);
			
			String ddate = textDate.getText().toString();
			// The last two characters of the date give the day of the month, which is bound into
			// the join so that each card gets the billing rule stored for that day.
			String dday = ddate.substring(ddate.length() - 2, ddate.length());
	    	
	    	final ListView listview = (ListView)view.findViewById(R.id.dialog_listview);
			final AlertDialog dialog = builder.create();
			
			/**DB 리스트 생성**/ 
            String Q_GET_LIST2 = "select aa._id as _id,aa.card_name as card_name,aa.pay_day as pay_day,bb.pay_mon as pay_mon from card_info aa " +
            		" LEFT OUTER JOIN pay_mon_info bb on aa._id=bb.card_id and bb.dday=?";
            // The cursor is kept in a field because the item click reads it and onDestroy closes
            // it. The previous one is closed here because the dialog can be opened more than once.
            if(mCursor2 != null) mCursor2.close();
            mCursor2 = db.rawQuery(Q_GET_LIST2, new String[] {dday});
         
    		mCursor2.moveToFirst();
    	    
    		String[] from = new String[] {"card_name"};
    		int[] to = new int[] {R.id.card_name};
    		SimpleCursorAdapter simpleAdapter = new SimpleCursorAdapter(listview.getContext(),
    		R.layout.dialog_list, mCursor2, from, to);
    		listview.setAdapter(simpleAdapter);
    		
    		
    		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    			@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
    				
    				// These radios belong to the activity layout, not to the dialog view.
    				RadioButton rb1 = (RadioButton)findViewById(R.id.radio1);
    				RadioButton rb2 = (RadioButton)findViewById(R.id.radio2);
    				RadioButton rb3 = (RadioButton)findViewById(R.id.radio3);
    				
    				// read the row that was tapped
    				mCursor2.moveToPosition(position);
    				String card_name = mCursor2.getString(mCursor2.getColumnIndex("card_name"));
    				String pay_day = mCursor2.getString(mCursor2.getColumnIndex("pay_day"));
    				String ppay_mon = mCursor2.getString(mCursor2.getColumnIndex("pay_mon"));
    				
    				String pay_mon;
    				// A card with no pay_mon_info row for this day gets null from the outer join
    				// and falls back to next-month billing.
    				if(ppay_mon==null){
    					pay_mon="다음달";
    				}else {
    					pay_mon=ppay_mon;
    				}
    				
    				textCard_name.setText(card_name);
    				textPay_day.setText(pay_day);
    				
    				if(pay_mon.equals("다음달")){
    					rb1.setChecked(true);
    				}else if(pay_mon.equals("다다음달")){
    					rb2.setChecked(true);
    				}else if(pay_mon.equals("이번달")){
    					rb3.setChecked(true);
    				}
    				
    				dialog.dismiss();
    				
    			}
    		});
			
			dialog.setCancelable(true);
			// A transparent window background leaves only the inflated layout visible.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
	    }
	
	
	

	@Override
	protected void onDestroy() {
		// The cursor is closed before the database it was read from.
		if(mCursor2 != null) mCursor2.close();
		db.close();
		super.onDestroy();
	}
}
