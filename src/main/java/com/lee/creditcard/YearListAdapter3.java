/*
 * Adapts a list of YearListDTO3 items to rows of date and amount text. getCount and getItem read
 * the caller's list directly, and getView reuses any recycled row, writing both fields each time.
 */
package com.lee.creditcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Feeds one list row per YearListDTO3, showing its date and amount.
 */
public class YearListAdapter3 extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<YearListDTO3> data;
	/**
	 * A layout resource that must contain R.id.ddate and R.id.inamount, or getView fails on
	 * setText.
	 */
	private int layout;

	public YearListAdapter3(Context context, int alayout, ArrayList<YearListDTO3> aData) {
		layout = alayout;
		// Keeps a reference to the caller's list rather than a copy.
		data = aData;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The row is inflated only when none is recycled, and is not attached to the parent.
		if(convertView == null) convertView = inflater.inflate(layout, parent, false);

		TextView ddate = (TextView)convertView.findViewById(R.id.ddate);
		// Both texts are set on every call, so a recycled row shows only the current item.
		ddate.setText(data.get(position).getDate());

		TextView inamount = (TextView)convertView.findViewById(R.id.inamount);
		inamount.setText(data.get(position).getInamount());

		return convertView;
	}
}
