/*
 * Draws a pie chart of one month's instalment amounts per card. The month comes from the yearmon
 * extra and is used as a date prefix in a parameterised query on use_info. The database is opened
 * and closed inside onCreate before the chart is built from the collected series. The close button
 * just finishes the activity.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class Card_chart extends Activity{
	int tt_Size = 40;
	TextView textMon;
	Button btnClose = null;
	String last_date;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_chart);
		int screen_width = getResources().getDisplayMetrics().widthPixels; 
		int screen_height = getResources().getDisplayMetrics().heightPixels; 
		int new_window_width = (screen_width*90)/100;
		// The window is made at least 90% of screen width and 60% of screen height, so 1080×1920
		// gives 972×1152.
		int new_window_height = (screen_height*60)/100;
		ViewGroup.LayoutParams layout = getWindow().getAttributes();
        // 현재 애플리케이션의 화면 사이즈를 가져와서 최소 사이즈보다 작으면 최소 사이즈로 다시 설정한다.

		layout.width = Math.max(layout.width, new_window_width);
        layout.height = Math.max(layout.height, new_window_height);
        getWindow().setAttributes((WindowManager.LayoutParams) layout);
			
		tt_Size = screen_width/35;		
		textMon = (TextView) findViewById(R.id.textMon);	
		
		btnClose = (Button)findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {		    
		    public void onClick(View v) {
		    	Card_chart.this.finish();
		    }
		});
		SQLiteDatabase db = openOrCreateDatabase("CreditCard.db", MODE_PRIVATE, null);	
		Intent intent = getIntent();
		// If the extra is missing, yearmon is null and the pattern below becomes 'null%'.
		String yearmon =  intent.getStringExtra("yearmon");
		
		textMon.setText(yearmon);
		
		CategorySeries series = new CategorySeries("그래프내용");
		
		// Sums mon_amount, not total_amount, over rows of the 할부금액 type, largest first.
		String monlist_Query2 = "SELECT card_name as card_name, sum(mon_amount) as sum  FROM use_info where type='할부금액' and ddate like ? group by card_name order by sum desc";
		Cursor mCursor = db.rawQuery(monlist_Query2, new String[] { yearmon+"%" });
		mCursor.moveToFirst();
		while (!mCursor.isAfterLast()) {
			String card_name = mCursor.getString(mCursor.getColumnIndex("card_name"));
			double i_amount = mCursor.getDouble(mCursor.getColumnIndex("sum"));
			series.add(card_name, i_amount);
			mCursor.moveToNext();
		}
		mCursor.close();
		// Every value is already in the series, so the database can be closed before drawing.
		db.close();

		LinearLayout chart_area = (LinearLayout)findViewById(R.id.chart_area);
		DefaultRenderer renderer = new DefaultRenderer();
	    renderer.setChartTitleTextSize(tt_Size);
	    renderer.setLabelsTextSize(tt_Size);
	    renderer.setLabelsColor(Color.RED);
	    renderer.setLegendTextSize(tt_Size);
	    renderer.setDisplayValues(true);
	    int slice_count = series.getItemCount();
	    int [] colors = new int[slice_count];
	    for(int ii=0;ii<slice_count;ii++){
	    	// Channels wrap at 256: slice 0 is (230,255,150), slice 2 is (238,195,190) and slice 9
	    	// is (10,241,74).
	    	colors[ii] = Color.rgb((230+ii*4) & 0xff, (255-ii*30) & 0xff, (150+ii*20) & 0xff);
	    }
	    // Adds one renderer per slice so the renderer count equals the series item count.
	    for(int i=0;i<colors.length;i++){
	    	SimpleSeriesRenderer r = new SimpleSeriesRenderer();
	    	r.setColor(colors[i]);
	    	renderer.addSeriesRenderer(r);
	    }
		GraphicalView view = ChartFactory.getPieChartView(this, series, renderer);
	    chart_area.addView(view);
	}
}
