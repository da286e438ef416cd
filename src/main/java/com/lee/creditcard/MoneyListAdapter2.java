/*
 * Draws MoneyListDTO2 rows for a ListView, inflating the given row layout once per recycled view
 * and filling an icon and three text fields. It holds the caller's list itself rather than a copy,
 * so changes to that list show on the next redraw. Text colors depend on the row's type tag.
 */
package com.lee.creditcard;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MoneyListAdapter2 extends BaseAdapter {
	private Context maincon;
	private LayoutInflater inflater;
	private ArrayList<MoneyListDTO2> data = new ArrayList<MoneyListDTO2>();
	private int layout;

	public MoneyListAdapter2(Context context, int layout, ArrayList<MoneyListDTO2> data) {
		maincon = context;
		this.layout = layout;
		// Keeps the caller's list reference; no copy is made.
		this.data = data;
		inflater = (LayoutInflater) maincon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, not the database _id, which sits inside the row object.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// A recycled view is reused as is, so every field below must be set on every call.
		if (v == null) {
			v = inflater.inflate(layout, parent, false);
		} 

		ImageView imageView = (ImageView) v.findViewById(R.id.imageView1);
		imageView.setImageResource(data.get(position).getPicture());

		String ttype = data.get(position).getType();		//글자 색상을 정하기 위해 type을 받아옴.
		
		TextView card_name = (TextView) v.findViewById(R.id.card_name);
		card_name.setText(data.get(position).getCard());

		TextView ddate = (TextView) v.findViewById(R.id.ddate);
		ddate.setText(data.get(position).getDate());

		TextView note2 = (TextView) v.findViewById(R.id.note2);
		note2.setText(data.get(position).getNote());
		
		// Only "uu" gets the blue card text; any other tag gets red. The note stays gray either
		// way.
		if (ttype.equals("uu")){
			card_name.setTextColor(Color.rgb(67,116,217));
			note2.setTextColor(Color.rgb(130,130,130));
		}else{
			card_name.setTextColor(Color.rgb(204,61,61));
			note2.setTextColor(Color.rgb(130,130,130));
		}

		return v;
	}
}
