/*
 * Shows one card's spending for one year, using the card_name and cyear intent extras, as a bar
 * chart of monthly totals in thousands and a twelve-row list of monthly totals with the yearly
 * sum. onCreate sizes text from the screen width, opens CreditCard.db into the shared db field,
 * then runs getChart and listmon. Both query use_info rows of type '사용금액' whose ddate starts with
 * a year or year-month prefix. Tapping a month row opens Use_list_by_card2 for that month, and
 * onDestroy closes db.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class Use_list_by_card   extends Activity {

	ArrayList<YearListDTO3> data=new ArrayList<YearListDTO3>(); 
	YearListAdapter3 adapter;
	SQLiteDatabase db=null;
	TextView textTotalOut;
	TextView textName;
	String cd_name=null, cyear=null;
	protected GraphicalView mChartView;
	/**
	 * Top of the Y axis in thousands; getChart overwrites it from the data before setChartSettings
	 * reads it.
	 */
	double max_amount=600;
	/**
	 * Pixel text sizes for titles, labels, legend and bar values; onCreate replaces these defaults
	 * with a fraction of the screen width.
	 */
	int tt_Size=30;
	int ttt_Size=40;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.use_list_by_card_main);
        
        
		// 광고//------------------------------------------------------------------------------------------------------------
		AdView ad = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		ad.loadAd(adRequest);
        
        int screen_width = this.getResources().getDisplayMetrics().widthPixels;
        // For example, a screen 1080 px wide gives tt_Size 36 and ttt_Size 27.
        tt_Size=screen_width/30;
        ttt_Size=screen_width/40;
        
        textTotalOut=(TextView)findViewById(R.id.textTotalOut);
        textName=(TextView)findViewById(R.id.card_name);

        Intent intent=getIntent(); 
        cd_name=intent.getStringExtra("card_name");
        cyear=intent.getStringExtra("cyear");

        textName.setText(cyear + "년  " + cd_name + " 사용내역 ");
        
        // DB생성
    	db=openOrCreateDatabase("CreditCard.db",MODE_PRIVATE, null);
    	
		// getChart and listmon both read db, so the database must be opened before these calls.
		getChart(cd_name,cyear);
    	listmon(cd_name,cyear);// 연간 자료 리스트뷰
    	
    }
    
    /**
     * Rebuilds the chart inside chart_area, removing old views first so repeated calls don't stack
     * charts. It runs one query for the largest month total, then one sum query per month.
     */
    private void getChart(String cd_name,String cyear){
// 시작 get chart		    	
			LinearLayout chart_area=(LinearLayout)findViewById(R.id.chart_area);
			chart_area.removeAllViews();

	    	// 12개월 최대값으로 그래프 최대값 계산
	        String Q_GET_MAX1="select max(t_amount) as t_mmax_amount from (SELECT SUBSTR(ddate, 1, 7) as year_mon,sum(total_amount) as t_amount FROM use_info where card_name=? and type='사용금액' and ddate like ? group by SUBSTR(ddate, 1, 7))";
	        Cursor imax1=db.rawQuery(Q_GET_MAX1,new String[] { String.valueOf(cd_name), cyear+"%" });

	        double t_imax_amount =0; // 12개월 최대값
	        imax1.moveToFirst();
	        if(imax1.getCount()>0){
	        	t_imax_amount=imax1.getDouble(imax1.getColumnIndex("t_mmax_amount"));
	        }
	        
	        imax1.close();
	    	// Converts to thousands with 20% headroom so the tallest bar and its value label fit:
	    	// a peak month of 250,000 gives 250 × 1.2 = 300.
	    	max_amount=(t_imax_amount/1000)*1.2;

			String[] titles = new String[] { "사용금액", "" };
			double[] inValues =new double[12] ;
			double[] outValues =new double[12] ;

			List<double[]> values = new ArrayList<double[]>();
			  
			for(int mm=0;mm<12;mm++){

				String year_mon=null;
		        // Zero-pads the month so the LIKE prefix matches the ddate form: mm 2 gives cyear
		        // + ".03" and mm 10 gives cyear + ".11".
		        if(mm+1<10){
		        	year_mon=cyear+".0" + Integer.toString(mm+1);
		        }
		        else {
		        	year_mon=cyear+"." + Integer.toString(mm+1);
		        } // end if
		        
		        String in_Query = "SELECT sum(total_amount) as in_sum FROM use_info WHERE card_name=? and type='사용금액' and ddate like ?";
				Cursor mCursor1= db.rawQuery(in_Query,new String[] { String.valueOf(cd_name), year_mon+"%" });
				mCursor1.moveToFirst();
				
				// The int cast truncates to whole thousands, so 12,345 becomes 12.
				inValues[mm]=(int)(mCursor1.getDouble(mCursor1.getColumnIndex("in_sum"))/1000);

				mCursor1.close();
				// The second series is all zeros with an empty title and is drawn in white.
				outValues[mm]=0;
			} // for 12
			  
			values.add(inValues);
			values.add(outValues);

			int[] colors = new int[] { Color.rgb(88, 83, 235),Color.rgb(255, 255, 255) };

			XYMultipleSeriesRenderer renderer = buildBarRenderer(colors);
			// setChartSettings sets the Y range from 0 to max_amount whatever Y bounds are passed.
			// X runs from 0.5 to 12.5 around the twelve months.
			setChartSettings(renderer, "", "월별(천원)","", 0.5, 12.5, 0, 500, Color.BLACK,Color.BLACK);
			renderer.setBarSpacing(0.5);
			renderer.setXLabels(12);
			renderer.setChartValuesTextSize(ttt_Size);
			
			
			// Zero Y labels hides the axis ticks; the bar values drawn above the bars carry the
			// amounts instead.
			renderer.setYLabels(0);
			renderer.setXLabelsAlign(Paint.Align.RIGHT);
			renderer.setYLabelsAlign(Paint.Align.RIGHT);

			// A bottom margin of twice the text size leaves room for the X-axis title and the
			// legend.
			renderer.setMargins(new int[] {10, 10, tt_Size*2, 10});	// int top, int left, int bottom, int right
			renderer.setMarginsColor(Color.rgb(230, 230, 230));
	        
			renderer.setXLabelsColor(Color.DKGRAY);
			renderer.setLegendHeight(tt_Size*2);
			renderer.setLegendTextSize(tt_Size);
			renderer.setPanEnabled(true,false);	// ⑨ 그래프 패닝

			// Gradient 설정
			
			
			SimpleSeriesRenderer r1 = renderer.getSeriesRendererAt(0);
			r1.setDisplayChartValues(true);
			r1.setChartValuesTextSize(ttt_Size);
			r1.setGradientEnabled(true);
			r1.setGradientStart(-100, Color.rgb(157, 207, 255)); // 1박스 전체 그라데이션-nValue1(Double)
			r1.setGradientStop(100, Color.rgb(157, 207, 255)); // 2박스 전체 그라데이션-nValue2(Double)
			

			SimpleSeriesRenderer r2 = renderer.getSeriesRendererAt(1);
			r2.setDisplayChartValues(true);
			r2.setChartValuesTextSize(ttt_Size);
			r2.setGradientEnabled(true);
			r2.setGradientStart(-100, Color.rgb(255, 255, 255)); // 1박스 전체 그라데이션-nValue1(Double)
			r2.setGradientStop(100, Color.rgb(255, 255, 255)); // 2박스 전체 그라데이션-nValue2(Double)

			
			// Dataset series are matched to renderers by index, so series 0 gets the blue renderer
			// and series 1 the white one.
			mChartView = ChartFactory.getBarChartView(this, buildBarDataset(titles, values),renderer, BarChart.Type.DEFAULT);
			chart_area.addView(mChartView);
//마침 get chart		        	    	
    } // end getChart
    
	/**
	 * Turns each titles[i] and values.get(i) pair into one bar series. values must hold at least
	 * as many arrays as there are titles.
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
	} // end buildBarDataset

	/**
	 * The Y axis always runs from 0 to the max_amount field, which getChart sets before this call.
	 */
	protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
			String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor, int labelsColor) 
	{
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(0);
		renderer.setYAxisMax(max_amount);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	} // end setChartSetting

	/**
	 * Adds one series renderer per colour, in array order; that order must match the series order
	 * from buildBarDataset.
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
	} // end buildBarRenderer

    
    // 연간 자료 리스트뷰*****************************    
	private void listmon(String cd_name, String cyear){
		// A final copy, so the anonymous click listener can capture the card name.
		final String card_name=cd_name;

		// Clearing first keeps months from being duplicated if the list is rebuilt.
		data.clear();
		int imc_amount = 0;
    	
		// mm runs 1 to 12 here, against 0 to 11 in getChart; both build the same year-month
		// prefixes.
		for(int mm=1;mm<13;mm++){

	        String year_mon = null;
	        if(mm<10){
	        	year_mon=cyear+".0" + Integer.toString(mm);
	        }
	        else {
	        	year_mon=cyear+"." + Integer.toString(mm);
	        } // end if

	        String Q_GET_IN = "SELECT sum(total_amount) as income_sum FROM use_info WHERE card_name=? and type='사용금액' and ddate like ?";
	    	Cursor mCursor1= db.rawQuery(Q_GET_IN,new String[] { String.valueOf(card_name), year_mon+"%" });
			mCursor1.moveToFirst();

			// The month sum is read as an int and also added to imc_amount for the yearly total.
			int i_income_sum=mCursor1.getInt(mCursor1.getColumnIndex("income_sum"));	
			// The ',' flag adds grouping separators and the space flag a leading space for
			// non-negative values. For example, 1234567 becomes " 1,234,567", with the separator
			// taken from the default locale.
			String income_sum=String.format("%, d", i_income_sum);
			mCursor1.close();
			
			YearListDTO3 md = new YearListDTO3(year_mon,income_sum);
			data.add(md);

			imc_amount=imc_amount+i_income_sum;

		} // end for
		
		// The yearly total is the sum of the twelve monthly ints, so it agrees with the rows
		// shown.
		textTotalOut.setText(String.format("%, d", imc_amount));
       
		// 3단계 어댑터 생성, 2단계 어댑터 설정
	    
		adapter=new YearListAdapter3(Use_list_by_card.this, R.layout.use_list_by_card, data);
		ListView listView2=(ListView)findViewById(R.id.listView);
		listView2.setAdapter(adapter);
					
		// Positions index into data, which holds one item per month in list order.
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent=new Intent(Use_list_by_card.this,Use_list_by_card2.class);
					YearListDTO3 dd=data.get(position);
					
					// The month prefix string goes to Use_list_by_card2, which reads it as the
					// year_mon extra.
					String year_mon=dd.getDate();
					intent.putExtra("year_mon", year_mon);
					intent.putExtra("card_name", card_name);
					startActivity(intent);
			}
		});
     
    }// end listmon 함수   
   

	@Override
	protected void onDestroy() {
		// Closes the db handle opened in onCreate before the superclass teardown.
		db.close();
		super.onDestroy();
	}
} // end class
