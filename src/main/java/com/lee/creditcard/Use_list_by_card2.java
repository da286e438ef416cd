/*
 * Lists each '사용금액' row in use_info for one card and one month, using the card_name and year_mon
 * intent extras, oldest ddate first. onCreate opens CreditCard.db into db and calls getDbData. It
 * turns each row into a MoneyListDTO2 with a formatted amount line and a payment-plan label, then
 * fills the list. Tapping an item opens Use_view with that row's _id, and onDestroy closes db.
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

public class Use_list_by_card2 extends Activity {
	ArrayList<MoneyListDTO2> data=new ArrayList<MoneyListDTO2>(); 
	MoneyListAdapter2 adapter;
	String cd_name=""; 
	String year_mon=null;
	SQLiteDatabase db=null;
	TextView textDate;

	ArrayAdapter<String> adapter1;
	Spinner combo1;
	ArrayList<String> data1;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.use_list_by_card_main2);
        
		// 광고//------------------------------------------------------------------------------------------------------------
		AdView ad = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		ad.loadAd(adRequest);

		
        textDate=(TextView)findViewById(R.id.textDate);
        
        Intent intent=getIntent(); 
        year_mon=intent.getStringExtra("year_mon");
        cd_name=intent.getStringExtra("card_name");

        textDate.setText(year_mon+"월  "+cd_name+" 사용내역 ");
        
        // DB생성
    	db=openOrCreateDatabase("CreditCard.db",MODE_PRIVATE, null);
    	
    	
    	getDbData(cd_name,year_mon); // get db
    	
    }
	

    private void getDbData(String cd_name,String year_mon){

        // The LIKE prefix matches every ddate in the month, and ascending order keeps list
        // positions in date order.
        String Q_GET_LIST="SELECT * FROM use_info where card_name=? and type='사용금액' and ddate like ? order by ddate asc";
    	Cursor mCursor= db.rawQuery(Q_GET_LIST,new String[] { String.valueOf(cd_name), year_mon+"%" }); // ① db에서 가져오기
		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and the list stays empty.
		mCursor.moveToFirst(); // 처음에서 커서 이동;
		data.clear();
		
		// 어댑터 데이터 가져오기
		while(!mCursor.isAfterLast()){ // 커서의 마지막에 갈때까지 반복
			
			// _id is read as text and parsed; a non-numeric value would throw
			// NumberFormatException.
			int iid=Integer.parseInt(mCursor.getString(mCursor.getColumnIndex("_id")));
			String ddate=mCursor.getString(mCursor.getColumnIndex("ddate"));
			String title=mCursor.getString(mCursor.getColumnIndex("title"));
			int i_total_amount=mCursor.getInt(mCursor.getColumnIndex("total_amount"));	
			int mon_count=mCursor.getInt(mCursor.getColumnIndex("mon_count"));
			String rate=mCursor.getString(mCursor.getColumnIndex("rate"));
			String total_amount=String.format("%, d", i_total_amount);
			String use_line=title+" "+total_amount+"원";

			String plan=null;
			// mon_count 1 is labelled a lump sum; any other count shows the number of
			// installments, so 3 with rate "2.5" gives "3회 할부 (2.5%)".
			if (mon_count==1){plan="일시불"+" ("+rate+"%)";}
			else {plan=mon_count+"회 할부 ("+rate+"%)";}
			
			MoneyListDTO2 md = new MoneyListDTO2(R.drawable.uu_image,iid,"uu",use_line,ddate,plan);
			data.add(md);
			mCursor.moveToNext();
		}// end while

		mCursor.close();
		
      	
		// 3단계 어댑터 생성, 2단계 어댑터 설정
	    
		adapter=new MoneyListAdapter2(Use_list_by_card2.this, R.layout.use_list, data);
		ListView listView=(ListView)findViewById(R.id.listView);
		listView.setAdapter(adapter);
		
	
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// position indexes data in the same order the adapter shows it.
				MoneyListDTO2 dd=data.get(position);
				// Use_view receives the row id as a String extra named "id".
				String iid=Integer.toString(dd.getIid());
				
				Intent intent=new Intent(Use_list_by_card2.this,Use_view.class);
				intent.putExtra("id", iid);
				startActivity(intent);
			}
		});
     
    }// end getDbData 함수
    
    

	@Override
	protected void onDestroy() {
		// Closes the db handle opened in onCreate before the superclass teardown.
		db.close();
		super.onDestroy();
	}
} // end class
