/*
 * An app widget that shows two totals read from the local SQLite table use_info: the sum of
 * mon_amount for the current month and the sum for next month. onEnabled schedules a daily alarm
 * at the next midnight that sends the widget-update broadcast. onReceive turns that broadcast into
 * onUpdate for every instance of this provider. onDisabled cancels the alarm by rebuilding a
 * matching PendingIntent. onUpdate first gives each id a view that only opens Main_cal on click,
 * then pushes one shared view carrying the click handler and both totals to all ids.
 */
package com.lee.creditcard;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.RemoteViews;

import java.util.Calendar;

public class WidgetListview extends AppWidgetProvider {
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
	    // Attaches the click handler to each widget instance; the views pushed below carry it too,
	    // since a full update replaces these.
	    for (int appWidgetId : appWidgetIds) {
	        updateAppWidget(context, appWidgetManager, appWidgetId);
	    }
	
	    // Both strings end up as "year.MM", the prefix the queries match against ddate.
	    String yearmon_this = null;
	    String yearmon_next = null;
	    RemoteViews remoteviews = new RemoteViews(context.getPackageName(), R.layout.widget_listview);
	    remoteviews.setOnClickPendingIntent(R.id.btnMain, PendingIntent.getActivity(context, 0, new Intent(context, Main_cal.class), PendingIntent.FLAG_MUTABLE));
	    
	    
	    DatabaseHelper helper = new DatabaseHelper(context, "CreditCard.db", null, 1);
	    SQLiteDatabase db = helper.getWritableDatabase();
	    
	    Calendar calendar = Calendar.getInstance();
	    
      	int yyear = calendar.get(Calendar.YEAR);			// year
      	// Calendar.MONTH counts from 0, so the +1 gives 1 to 12 and next_mon ranges from 2 to 13.
      	int this_mon = calendar.get(Calendar.MONTH)+1;		// month
      	int next_mon = this_mon + 1;						// next month
      	
      	// Single-digit months are zero-padded, so month 3 of year Y gives "Y.03" and month 11
      	// gives "Y.11".
      	if (this_mon < 10){
      		yearmon_this = Integer.toString(yyear) + ".0" + Integer.toString(this_mon);
      	}else {
      		yearmon_this = Integer.toString(yyear) + "." + Integer.toString(this_mon);
      	}
      	
      	// Branches for 10, 11 and 12 produce the same unpadded form. Only 13, which comes from
      	// December, rolls over to January of the next year: December of Y gives "(Y+1).01".
      	if (next_mon < 10){
      		yearmon_next = Integer.toString(yyear) + ".0" + Integer.toString(next_mon);
      	}else if(next_mon == 10){
      		yearmon_next = Integer.toString(yyear) + "." + Integer.toString(next_mon);
      	}else if(next_mon == 11){
      		yearmon_next = Integer.toString(yyear) + "." + Integer.toString(next_mon);
      	}else if(next_mon == 12){
      		yearmon_next = Integer.toString(yyear) + "." + Integer.toString(next_mon);
      	}else if(next_mon == 13){
      		yearmon_next = Integer.toString(yyear + 1) + ".01";
      	}
    	
	    // LIKE with a trailing % matches rows whose ddate begins with the year-month string. The
	    // type filter keeps only rows of that one kind. An aggregate with no GROUP BY returns
	    // exactly one row, so the cursor below has a row even when nothing matches.
	    String this_Query = "select sum(mon_amount) as amount from use_info WHERE type='할부금액' and ddate like '" + yearmon_this + "%'";
		String next_Query = "select sum(mon_amount) as amount from use_info WHERE type='할부금액' and ddate like '" + yearmon_next + "%'";
		
		String amount_this= null;
		String amount_next = null;
		
		Cursor this_c = db.rawQuery(this_Query, null);
		if (this_c.moveToNext()){
			int amount_idx = this_c.getColumnIndex("amount");
			int i_amount = this_c.getInt(amount_idx);
			// The ',' flag adds grouping separators for the default locale and the ' ' flag puts a
			// leading space before positive numbers, so 1234567 becomes " 1,234,567".
			amount_this = String.format("%, d", i_amount);
			remoteviews.setTextViewText(R.id.textThis, amount_this);
		}
		this_c.close();
		
		Cursor next_c = db.rawQuery(next_Query, null);
		if (next_c.moveToNext()){
			int amount_idx = next_c.getColumnIndex("amount");
			int i_amount = next_c.getInt(amount_idx);
			amount_next = String.format("%, d", i_amount);
			remoteviews.setTextViewText(R.id.textNext, amount_next);
		}
		next_c.close();
		helper.close();
		
		// One RemoteViews goes to every id, replacing the click-only views set in the loop above.
		appWidgetManager.updateAppWidget(appWidgetIds, remoteviews);
    
    	super.onUpdate(context, appWidgetManager, appWidgetIds);	
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		
		// The alarm intent carries no widget ids, so this branch looks up every instance of this
		// provider by component name before calling onUpdate.
		if(AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())){
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ComponentName thisAppWidget = new ComponentName(context.getPackageName(), WidgetListview.class.getName());
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);

			onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
		}
	}

	/**
	 * Builds a view for one widget id that sets only the click handler that opens Main_cal, with
	 * no totals.
	 */
	static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
	    // Create an Intent to launch Main_cal
	    Intent intent = new Intent(context, Main_cal.class);
	    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE);
	    
	    // Get the layout for the App Widget and attach an on-click listener to the pendingIntent
	    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_listview);
	    views.setOnClickPendingIntent(R.id.btnMain, pendingIntent);
	    // Instruct the widget manager to update the widget
	    appWidgetManager.updateAppWidget(appWidgetId, views);
	}
	
	@Override
	public void onEnabled(Context context) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// A lenient Calendar rolls hour 24 over to 00:00 of the following day, so the first alarm
		// fires at the coming midnight.
		calendar.set(Calendar.HOUR_OF_DAY, 24);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		
		Intent intent = new Intent(context, WidgetListview.class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		// Request code 0, this component and this action must match what onDisabled builds, or its
		// cancel would not find this alarm.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
		
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP wakes the device at that wall-clock time, and the alarm then repeats every
		// INTERVAL_DAY.
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);		
	}

	@Override
	public void onDisabled(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, WidgetListview.class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
		// Removes the scheduled alarm, then cancels the PendingIntent itself so it is no longer
		// valid.
		alarmManager.cancel(pendingIntent);
		pendingIntent.cancel();
	}
	 
}
