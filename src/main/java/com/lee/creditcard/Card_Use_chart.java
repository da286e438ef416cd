/*
 * Shows one calendar year of card spending as a pie chart, a per-card list and the year's total,
 * all read from use_info. The year starts at the current year, and the previous and next buttons
 * step it before redrawing the label, chart and list in that order. One database handle opened in
 * onCreate serves every query and is closed in onDestroy. Tapping a list row opens
 * Use_list_by_card for that card and year.
 */
package com.lee.creditcard;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class Card_Use_chart extends Activity{
	/**
	 * Text size for the chart title, labels and legend. onCreate replaces it with screen width /
	 * 35, so 1080 px gives 30 after integer division.
	 */
	int tt_Size = 40;
	/**
	 * Backs the list adapter. listmon clears and refills it, and the row click handler indexes it
	 * by position, so it must keep the same order as the adapter's rows.
	 */
	ArrayList<UseListDTO>data = new ArrayList<UseListDTO>();
	TextView textTotalOut;
	TextView today;
	String last_date;
	SQLiteDatabase db = null;
	int year;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_use_chart);
		int screen_width = getResources().getDisplayMetrics().widthPixels; 
		int screen_height = getResources().getDisplayMetrics().heightPixels; 
		// The window target is 90% of width and 80% of height, so 1080×1920 gives 972×1536.
		// Math.max keeps any larger existing size and replaces the negative match/wrap constants
		// with these pixel values.
		int new_window_width = (screen_width*90)/100;
		int new_window_height = (screen_height*80)/100;
		ViewGroup.LayoutParams layout = getWindow().getAttributes();
        // 현재 애플리케이션의 화면 사이즈를 가져와서 최소 사이즈보다 작으면 최소 사이즈로 다시 설정한다.

		layout.width = Math.max(layout.width, new_window_width);
        layout.height = Math.max(layout.height, new_window_height);
        getWindow().setAttributes((WindowManager.LayoutParams) layout);
	    db = openOrCreateDatabase("CreditCard.db", MODE_PRIVATE, null);	
	    tt_Size = screen_width/35;		
		textTotalOut = (TextView) findViewById(R.id.textTotalOut);	
		today = (TextView)findViewById(R.id.today); 
		year = Calendar.getInstance().get(Calendar.YEAR);
		fillDate(year);
		getChart(year);
		listmon(year);
		
		Button btnPre = (Button)findViewById(R.id.pre);
		btnPre.setOnClickListener(new View.OnClickListener() {		    
		    public void onClick(View v) {
		    	year--;
		    	fillDate(year);
		    	getChart(year);
				listmon(year);
		    }
		});
		
		Button btnNext = (Button)findViewById(R.id.next);
		btnNext.setOnClickListener(new View.OnClickListener() {		    
		    public void onClick(View v) {
		    	year++;
		    	fillDate(year);
		    	getChart(year);
				listmon(year);
		    }
		});
		
	}
	
	private void fillDate(int year){
		today.setText(year+"년 ");
	}
	
	/**
	 * Redraws the chart and list for the current year whenever the screen returns to the front, so
	 * changes made in other screens show up. On first start this repeats the work onCreate has
	 * just done.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getChart(year);
		listmon(year);
	}	
	
	private void getChart(int year){
		String cyear = Integer.toString(year);
		LinearLayout chart_area = (LinearLayout)findViewById(R.id.chart_area);
	    // Clears the previous chart so each call shows only one pie.
	    chart_area.removeAllViews();
		//해당 연도 사용금액 계산		
		int out_sum = 0;
		// The LIKE pattern matches dates that start with the year text, so 2024 gives '2024%'. An
		// aggregate without GROUP BY returns one row even when nothing matches, so moveToNext
		// succeeds.
		String sum_out = "select sum(total_amount) as out_amount from use_info WHERE type='사용금액' and ddate like '"+cyear+"%'";
		Cursor c2 = db.rawQuery(sum_out, null);
		if (c2.moveToNext()) {
			int out_amount_idx = c2.getColumnIndex("out_amount");
			out_sum = c2.getInt(out_amount_idx);			
		}
		// The comma flag groups digits by locale and the space flag puts a space before
		// non-negative values, so 1234567 becomes ' 1,234,567'.
		String s_out_sum = String.format("%, d", out_sum);
		textTotalOut.setText(s_out_sum);
		c2.close();

		CategorySeries series = new CategorySeries("그래프내용");
		
		// Rows come largest sum first, so the pie slices and the list below share the same order.
		String monlist_Query2 = "SELECT card_name as card_name, sum(total_amount) as sum  FROM use_info where type='사용금액' and ddate like '"+cyear+"%' group by card_name order by sum desc";
		Cursor mCursor = db.rawQuery(monlist_Query2, null);
		mCursor.moveToFirst();
		while (!mCursor.isAfterLast()) {
			String card_name = mCursor.getString(mCursor.getColumnIndex("card_name"));
			double i_amount = mCursor.getDouble(mCursor.getColumnIndex("sum"));
			series.add(card_name, i_amount);
			mCursor.moveToNext();
		}
		mCursor.close();

		DefaultRenderer renderer = new DefaultRenderer();
	    renderer.setChartTitleTextSize(tt_Size);
	    renderer.setLabelsTextSize(tt_Size);
	    renderer.setLabelsColor(Color.BLUE);
	    renderer.setLegendTextSize(tt_Size);
	    renderer.setDisplayValues(true);
	    int slice_count = series.getItemCount();
	    int [] colors = new int[slice_count];
	    for(int ii=0;ii<slice_count;ii++){
	    	// Each channel is masked to 0–255 so it wraps instead of leaving the range: slice 0 is
	    	// (200,255,230), slice 1 is (210,215,232) and slice 6 is (4,15,242).
	    	colors[ii] = Color.rgb((200+ii*10) & 0xff, (255-ii*40) & 0xff, (230+ii*2) & 0xff);
	    }
	    // Adds one series renderer per slice, in slice order, so each slice gets its own colour.
	    for(int i=0;i<colors.length;i++){
	    	SimpleSeriesRenderer r = new SimpleSeriesRenderer();
	    	r.setColor(colors[i]);
	    	renderer.addSeriesRenderer(r);
	    }
	    
		GraphicalView view = ChartFactory.getPieChartView(this, series, renderer);
	    chart_area.addView(view);
	}
	
	private void listmon(int year){
		data.clear();
		String cyear = Integer.toString(year);
		String monlist_Query = "SELECT card_name as card_name, sum(total_amount) as sum  FROM use_info where type='사용금액' and ddate like '"+cyear+"%' group by card_name order by sum desc";
		Cursor mCursor2 = db.rawQuery(monlist_Query, null);
		mCursor2.moveToFirst();
		while(!mCursor2.isAfterLast()) {
			String card_name = mCursor2.getString(mCursor2.getColumnIndex("card_name"));
			int i_sum = mCursor2.getInt(mCursor2.getColumnIndex("sum"));
			String amount = String.format("%, d", i_sum);
			UseListDTO md =
					new UseListDTO(R.drawable.uu_image, card_name, amount+"원");
			data.add(md);
			mCursor2.moveToNext();
		}
		mCursor2.close();			
		final UseListAdapter adapter = new UseListAdapter(this,   
                R.layout.use_total_by_card, data);
		ListView listView = (ListView)findViewById(R.id.listView);
		listView.setAdapter(adapter);
	
	    //카드명 클릭 이벤트
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
            	UseListDTO dd = data.get(position);
            	String card_name = dd.getName();
            	Intent intent = new Intent(Card_Use_chart.this, Use_list_by_card.class);
				intent.putExtra("card_name", card_name);            			
				intent.putExtra("cyear", cyear);
		        startActivity(intent);   	
            } 
        });

	}


	@Override
	protected void onDestroy() {
		db.close();
		super.onDestroy();
	}
}
