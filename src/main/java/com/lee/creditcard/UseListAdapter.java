/*
 * Turns each UseListDTO into a row showing a picture, a name and an amount. getView inflates the
 * given layout only when no recycled row is passed in, then sets all three views on every call, so
 * a reused row never shows stale text.
 */
package com.lee.creditcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Builds list rows from UseListDTO items. It holds the caller's list, not a copy.
 */
public class UseListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Changes made to this list show only after the adapter is notified, as with any BaseAdapter.
	 */
	private ArrayList<UseListDTO> data;
	private int layout;

	public UseListAdapter(Context context, int layout, ArrayList<UseListDTO> data) {
		this.layout = layout;
		this.data = data;
		// The inflater comes from the context given here, so rows are inflated with that context's
		// theme.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Passing the parent with attachToRoot false lets the row take the parent's layout params
		// without being added to it.
		if (convertView == null) convertView = inflater.inflate(layout, parent, false);

		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);
		// getPicture holds a drawable resource id, not a bitmap.
		imageView.setImageResource(data.get(position).getPicture());

		TextView card_name = (TextView) convertView.findViewById(R.id.card_name);
		card_name.setText(data.get(position).getName());

		TextView amount = (TextView) convertView.findViewById(R.id.amount);
		amount.setText(data.get(position).getAmount());

		return convertView;
	}
}
