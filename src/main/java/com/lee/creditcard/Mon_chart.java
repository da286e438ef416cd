/*
 * Shows one calendar year of card spending as a bar chart and a twelve-row monthly list, both read
 * from the use_info table of the local SQLite database. The year starts at the device's current
 * year, and the previous and next buttons shift it by one, then call fillDate, getChart and
 * listmon in that order to redraw. getChart must set max_amount before setChartSettings reads it,
 * because that field is the chart's Y-axis top. Tapping a month row opens Mon_list for that month.
 * All queries share the database handle opened in onCreate, which is closed in onDestroy.
 */
package com.lee.creditcard;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class Mon_chart extends Activity {
	// db	
	SQLiteDatabase db = null;						// db	
	
	/**
	 * One row per month, rebuilt by listmon and read by index in the row click listener, so it
	 * must stay in the same order as the list shown.
	 */
	ArrayList<YearListDTO2> data = new ArrayList<YearListDTO2>(); 
	YearListAdapter2 adapter;
	
	/**
	 * Replaced by a new chart view on every getChart call.
	 */
	protected GraphicalView mChartView;
	/**
	 * Y-axis top in thousands; 600 is only the starting value, and getChart overwrites it before
	 * each chart is built.
	 */
	double max_amount = 600;
	
	// 객체
	TextView today,textTotalOut,textMonOut;
		
	// 변수
	int year;
	String cyear;
	/**
	 * Font sizes in pixels; onCreate overwrites both from the screen width before any chart is
	 * drawn.
	 */
	int tt_Size=30;
	int ttt_Size=40;	
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mon_chart);
		// Look up the AdView as a resource and load a request.
		AdView ad = (AdView)this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		ad.loadAd(adRequest);

		// Example: a 1080-pixel-wide screen gives tt_Size 36 and ttt_Size 27 below.
		int screen_width = getResources().getDisplayMetrics().widthPixels;
		
		// Must be open before fillDate, getChart and listmon run below, since all of them query
		// through this handle.
		db = this.openOrCreateDatabase("CreditCard.db", MODE_PRIVATE, null);	// CreditCard라는 이름의 데이터베이스 생성		

		tt_Size = screen_width/30;
		ttt_Size = screen_width/40;
		
		textTotalOut = (TextView)findViewById(R.id.textTotalOut);
		textMonOut = (TextView)findViewById(R.id.textMonOut);
		
		today = (TextView)findViewById(R.id.today);
		
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		fillDate(year);
		getChart(year);
		listmon(year);
		
		Button btnPre = (Button)findViewById(R.id.pre);
		btnPre.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The year has no lower or upper bound; a year with no rows draws empty bars and
				// zero totals.
				year--;
				fillDate(year);	
				getChart(year);
				listmon(year);
			}
		});
		
		Button btnNext = (Button)findViewById(R.id.next);
		btnNext.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				year++;
				fillDate(year);	
				getChart(year);
				listmon(year);
			}
		});		
	}
	
	
//////////////////////////////////////////////////////////////////////////////////////////
//          Fill Date
//////////////////////////////////////////////////////////////////////////////////////////		
	private void fillDate(int year) {	
		// Only the header label changes here; the chart and list are rebuilt by the calls that
		// follow.
		today.setText(year+"년 ");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding on resume makes changes made in screens opened from here show up when the
		// user returns.
		getChart(year);
		listmon(year);
	}
	
//////////////////////////////////////////////////////////////////////////////////////////
//          chartview 만들기
//////////////////////////////////////////////////////////////////////////////////////////
	private void getChart(int year){
	      // Every query below matches ddate by text prefix, so it relies on ddate starting with
	      // the year followed by a dot and a two-digit month.
	      cyear = Integer.toString(year);
	      
	      LinearLayout chart_area = (LinearLayout) findViewById(R.id.chart_area);
	      // Clearing the area first stops each new chart from stacking under the previous one.
	      chart_area.removeAllViews();
	      
	    // Sums total_amount of '사용금액' rows per month, grouping on the first seven characters of
	    // ddate (year and month), then takes the largest monthly sum.
	    String Q_GET_MAX1 = "select max(t_amount) as t_mmax_amount from (SELECT SUBSTR(ddate, 1, 7) as year_mon,sum(total_amount) as t_amount FROM use_info where type='사용금액' and ddate like '" + cyear
				+ "%' group by SUBSTR(ddate, 1, 7))";
	    // The same per-month maximum, taken over mon_amount of '할부금액' rows.
	    String Q_GET_MAX2 = "select max(m_amount) as m_mmax_amount from (SELECT SUBSTR(ddate, 1, 7) as year_mon,sum(mon_amount) as m_amount FROM use_info where type='할부금액' and ddate like '" + cyear
				+ "%' group by SUBSTR(ddate, 1, 7))";
	    
	      double t_imax_amount=0;
	      double m_imax_amount=0;
	      
	  	Cursor imax1 = db.rawQuery(Q_GET_MAX1, null);	
	  	imax1.moveToFirst();
	  	
	  	if ( imax1.getCount() > 0 ) {	
	        t_imax_amount = imax1.getDouble(imax1.getColumnIndex("t_mmax_amount"));
	    }
	  	imax1.close();
	  
	  	Cursor imax2 = db.rawQuery(Q_GET_MAX2, null);	
	  	imax2.moveToFirst();
	  	
	  	if ( imax2.getCount() > 0 ) {	
	        m_imax_amount = imax2.getDouble(imax2.getColumnIndex("m_mmax_amount"));
	    }
	  	imax2.close();
	
	  	
	  	// The larger of the two monthly peaks, scaled to thousands like the bars, plus 20 percent
	  	// headroom: a peak of 2,500,000 gives 2500 times 1.2, or 3000. With no data at all both
	  	// peaks are 0, so the axis top is 0.
	  	if (t_imax_amount > m_imax_amount ) {
	  		max_amount =  (t_imax_amount/1000)*1.2;
	  	}else {
		    max_amount =  (m_imax_amount/1000)*1.2;
	  	}
	  	
	  	
	      // The order here must match the order of values and colors: index 0 is usage, index 1 is
	      // payment.
	      String[] titles = { "사용금액", "결제금액"};    
	      double[] inValues = new double[12];
	      double[] outValues = new double[12];

	      List<double[]> values = new ArrayList<double[]>();
	      
	      for (int mm=0; mm<12; mm++) {
	            // Zero-pads the month: for 2023, mm 2 gives "2023.03" and mm 11 gives "2023.12".
	            String year_mon = ((mm+1)<10) ? (cyear + ".0" + Integer.toString(mm+1)) : (cyear + "." + Integer.toString(mm+1));
	            
	            String in_Query = "SELECT sum(total_amount) as in_sum FROM use_info WHERE type='사용금액' and ddate like '" + year_mon + "%'"; 
	         String out_Query = "SELECT sum(mon_amount) as out_sum FROM use_info WHERE type='할부금액' and ddate like '" + year_mon + "%'"; 

	         
	         Cursor mCursor1 = db.rawQuery(in_Query, null);
	         mCursor1.moveToFirst();     
	         
	         // Divides by 1000 and truncates toward zero, so 1,234,567 becomes 1234.
	         inValues[mm] = (int) (mCursor1.getDouble(mCursor1.getColumnIndex("in_sum"))/1000);
	         
	         mCursor1.close();
	         
	         Cursor mCursor2 = db.rawQuery(out_Query, null);
	         
	         mCursor2.moveToFirst();     
	         
	         outValues[mm] = (int) (mCursor2.getDouble(mCursor2.getColumnIndex("out_sum"))/1000);
	         
	         mCursor2.close();
	      }
	
	      // inValues goes in first, so it becomes series 0 and pairs with the first title, color
	      // and series renderer.
	      values.add(inValues);
	      values.add(outValues);

	      int[] colors = new int[] {Color.rgb(88, 83, 235) ,Color.rgb(255, 90, 90)};
	      XYMultipleSeriesRenderer renderer = buildBarRenderer(colors);
	      
	      // The X range 0.5 to 12.5 leaves half a unit on each side of the twelve month bars.
	      // setChartSettings takes the Y bounds from 0 and max_amount, not from the 0 and 500
	      // passed here.
	      setChartSettings(renderer, "", "월별(천원)", "", 0.5, 12.5, 0, 500, Color.BLACK, Color.BLACK);
	      renderer.setBarSpacing(0.5);
	      renderer.setXLabels(12);
	      renderer.setChartValuesTextSize(ttt_Size);
	      // Zero Y labels hides the Y-axis labels; each bar shows its own value instead.
	      renderer.setYLabels(0);      
	      renderer.setXLabelsAlign(Paint.Align.RIGHT);
	      renderer.setYLabelsAlign(Paint.Align.RIGHT);
	      // Margins run top, left, bottom, right; the bottom is twice the font size to make room
	      // for the X labels.
	      renderer.setMargins(new int[] { 10, 10, tt_Size*2, 10 });
	      renderer.setMarginsColor(Color.rgb(230, 230, 230));
	      renderer.setXLabelsColor(Color.DKGRAY);
	      renderer.setLegendHeight(tt_Size*3);
	      renderer.setLegendTextSize(tt_Size);
	      // Panning is allowed along X only, so the Y scale stays fixed.
	      renderer.setPanEnabled(true, false);    
	      
	      // Renderer 0 styles series 0 (usage); renderer 1 below styles series 1 (payment).
	      SimpleSeriesRenderer r1 = renderer.getSeriesRendererAt(0);
	      r1.setDisplayChartValues(true);
	      r1.setChartValuesTextSize(ttt_Size);
	      r1.setGradientEnabled(true);
	      r1.setGradientStart(-100, Color.rgb(157, 207, 255));
	      r1.setGradientStop(100, Color.rgb(157, 207, 255));
	    
	      SimpleSeriesRenderer r2 = renderer.getSeriesRendererAt(1);
	      r2.setDisplayChartValues(true);
	      r2.setChartValuesTextSize(ttt_Size);
	      r2.setGradientEnabled(true);
	      r2.setGradientStart(-100, Color.rgb(255, 196, 253));
	      r2.setGradientStop(100, Color.rgb(255, 196, 253));

	      mChartView = ChartFactory.getBarChartView(Mon_chart.this, buildBarDataset(titles, values), renderer, BarChart.Type.DEFAULT);
	      chart_area.addView(mChartView);
	   }
	   
	   /**
	    * Pairs titles[i] with values.get(i); values needs at least as many arrays as there are
	    * titles. Each array becomes one series, one point per element.
	    */
	   protected XYMultipleSeriesDataset buildBarDataset(String[] titles, List<double[]> values) {
	      XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

	      int length = titles.length;

	      for (int i = 0; i < length; i++) {
	         CategorySeries series = new CategorySeries(titles[i]);
	         double[] v = values.get(i);
	         int seriesLength = v.length;
	         for (int k = 0; k < seriesLength; k++) {
	            series.add(v[k]);
	         }
	         dataset.addSeries(series.toXYSeries());
	      }

	      return dataset;
	   }
	   
	   /**
	    * yMin and yMax are not used; the Y axis always runs from 0 to the current max_amount
	    * field.
	    */
	   protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title,
	         String xTitle, String yTitle, double xMin, double xMax, double yMin,
	         double yMax, int axesColor, int labelsColor) {
	      renderer.setChartTitle(title);
	      renderer.setXTitle(xTitle);
	      renderer.setYTitle(yTitle);
	      renderer.setXAxisMin(xMin);
	      renderer.setXAxisMax(xMax);
	      renderer.setYAxisMin(0);
	      renderer.setYAxisMax(max_amount);
	      renderer.setAxesColor(axesColor);
	      renderer.setLabelsColor(labelsColor);      
	   }
	   
	   /**
	    * Adds one series renderer per color, in array order, so the color count should equal the
	    * dataset's series count.
	    */
	   protected XYMultipleSeriesRenderer buildBarRenderer(int[] colors) {
	      XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
	      renderer.setAxisTitleTextSize(tt_Size);
	      renderer.setChartTitleTextSize(tt_Size);
	      renderer.setLabelsTextSize(tt_Size);
	      renderer.setLegendTextSize(tt_Size);
	      int length = colors.length;
	      for (int i = 0; i < length; i++) {
	         SimpleSeriesRenderer r = new SimpleSeriesRenderer();
	         r.setColor(colors[i]);
	         renderer.addSeriesRenderer(r);
	      }
	      return renderer;
	   }
	   

	
//////////////////////////////////////////////////////////////////////////////////////////
//          월별 List
//////////////////////////////////////////////////////////////////////////////////////////
	private void listmon(int year){
		String yyyy = Integer.toString(year);
		
		int imc_amount=0;
		int omc_amount=0;
		
		// Clearing keeps repeated calls from appending a second set of twelve months.
		data.clear();

		// Uses the same zero-padded "yyyy.MM" prefixes as getChart, so the list and the chart
		// count the same rows.
		for (int mm=1; mm<13; mm++) {
			String year_mon = (mm<10) ? (yyyy + ".0" + Integer.toString(mm)) : (yyyy + "." + Integer.toString(mm));
			
			String Q_GET_IN = "SELECT sum(total_amount) as income_sum FROM use_info WHERE type='사용금액' and ddate like '" + year_mon + "%'"; 
			String Q_GET_OUT = "SELECT sum(mon_amount) as spend_sum FROM use_info WHERE type='할부금액' and ddate like '" + year_mon + "%'"; 
			 
			Cursor mCursor1 = db.rawQuery(Q_GET_IN, null);
			Cursor mCursor2 = db.rawQuery(Q_GET_OUT, null);
			 
			mCursor1.moveToFirst();
			int i_income_sum = mCursor1.getInt(mCursor1.getColumnIndex("income_sum"));
			// The ", " flags add grouping separators and a leading space for non-negative values,
			// so 1234567 becomes " 1,234,567" (separator depends on locale).
			String income_sum = String.format("%, d", i_income_sum);
			mCursor1.close();
						
			mCursor2.moveToFirst();
			int i_spend_sum = mCursor2.getInt(mCursor2.getColumnIndex("spend_sum"));
			String spend_sum = String.format("%, d", i_spend_sum);
			mCursor2.close();

			YearListDTO2 md = new YearListDTO2(year_mon,income_sum,spend_sum);
			data.add(md);
			
			// Yearly totals add up the unrounded monthly int sums, unlike the chart, which
			// truncates to thousands.
			imc_amount += i_income_sum;
			omc_amount += i_spend_sum;
		
		}
		
		textTotalOut.setText(String.format("%, d", imc_amount));
		textMonOut.setText(String.format("%, d", omc_amount));

		// A new adapter is built on each call, over the same data list.
		adapter = new YearListAdapter2(Mon_chart.this, R.layout.credit_mon_list, data);		
		ListView listView2 = (ListView) findViewById(R.id.listView);
		listView2.setAdapter(adapter);
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(Mon_chart.this, Mon_list.class);
				
		      // The row's date string is sent as the year_mon extra; Mon_list reads it as its
		      // month prefix.
		      YearListDTO2 dd = data.get(position);
		      String year_mon = dd.getDate();
		      intent.putExtra("year_mon",year_mon);
		      startActivity(intent );
			}
		});
	}		


	@Override
	protected void onDestroy() {
		// Closes the handle opened in onCreate; no query may run after this.
		db.close();
		super.onDestroy();
	}
}	 /////  end of activity
