/*
 * Supplies the month picture for each of the twelve grid cells. Positions 0 to 11 index the
 * drawable array, and getItemId returns the position itself.
 */
package com.lee.creditcard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * The 12 month cells of Photo_create0's grid, in month order: position 0 is January. Each cell is
 * an ImageView.
 */
public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The array order is the month order, so changing it changes which month a tapped position
	 * stands for.
	 */
	private int[] months = { R.drawable.mon01, R.drawable.mon02, R.drawable.mon03, R.drawable.mon04,
			R.drawable.mon05, R.drawable.mon06, R.drawable.mon07, R.drawable.mon08,
			R.drawable.mon09, R.drawable.mon10, R.drawable.mon11, R.drawable.mon12 };

	public ImageAdapter(Context c) {
		mContext = c;
	}

	public int getCount() {
		return months.length;
	}

	/**
	 * Returns the drawable resource id, boxed as an Integer.
	 */
	public Object getItem(int position) {
		return months[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is, and only its image is replaced.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(mContext);
			// The cell fills its column's width, and adjustViewBounds lets the height follow the
			// image's aspect ratio.
			imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, GridView.LayoutParams.WRAP_CONTENT));
			imageView.setAdjustViewBounds(true);
		}
		imageView.setImageResource(months[position]);
		return imageView;
	}
}
