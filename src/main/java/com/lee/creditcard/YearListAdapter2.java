/*
 * A list adapter that shows a list of YearListDTO2 items. Each row is inflated from the layout id
 * passed in, and its ddate, inamount and outamount text views are filled from the item at that
 * position. The adapter keeps the caller's list object, so it tracks changes made to that list,
 * but callers still have to tell the list view when the data changes.
 */
package com.lee.creditcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class YearListAdapter2 extends BaseAdapter {
	private Context maincon;
	private LayoutInflater inflater;
	private ArrayList<YearListDTO2> data = new ArrayList<YearListDTO2>();
	
	private int layout;
	
	public YearListAdapter2(Context context, int alayout, ArrayList<YearListDTO2> aData) {
		maincon = context;
		layout = alayout;
		// Replaces the empty list from the field initializer with the caller's own list, stored by
		// reference.
		data = aData;
		inflater = (LayoutInflater)maincon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public int getCount() {
		return data.size();
	}
	
	public Object getItem(int position) {
		return data.get(position);
	}
	
	/**
	 * The position doubles as the id, so ids are not stable when items are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only refilled. A new one is inflated with attachToRoot
		// false, because the list view attaches it itself.
		if(convertView == null) convertView = inflater.inflate(layout, parent, false);
		
		TextView ddate = (TextView)convertView.findViewById(R.id.ddate);
		ddate.setText(data.get(position).getDate());
		
		TextView inamount = (TextView)convertView.findViewById(R.id.inamount);
		inamount.setText(data.get(position).getInamount());
		
		TextView outamount = (TextView)convertView.findViewById(R.id.outamount);
		outamount.setText(data.get(position).getOutamount());		
		
		return convertView;
	}
}
