// Stand-in for the outside ScalableLayout library, which is not served: a ViewGroup with a base
// size in units that places each child at the rectangle given to addView, in those units, and
// scales it and its text size to the layout's real width.
package com.lee.creditcard;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ScalableLayout extends ViewGroup {
	private final float mBaseWidth;
	private final float mBaseHeight;

	public ScalableLayout(Context context, float baseWidth, float baseHeight) {
		super(context);
		mBaseWidth = baseWidth;
		mBaseHeight = baseHeight;
	}

	public void addView(View view, float x, float y, float width, float height) {
		addView(view, new Place(x, y, width, height));
	}

	public void setScale_TextSize(TextView view, float size) {
		((Place) view.getLayoutParams()).textSize = size;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		float scale = width / mBaseWidth;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			Place p = (Place) child.getLayoutParams();
			if (p.textSize > 0) {
				((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, p.textSize * scale);
			}
			child.measure(MeasureSpec.makeMeasureSpec(Math.round(p.w * scale), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(Math.round(p.h * scale), MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, Math.round(mBaseHeight * scale));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		float scale = (r - l) / mBaseWidth;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			Place p = (Place) child.getLayoutParams();
			int left = Math.round(p.x * scale);
			int top = Math.round(p.y * scale);
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	/** A child's rectangle and text size in base units. */
	private static class Place extends LayoutParams {
		final float x, y, w, h;
		float textSize;

		Place(float x, float y, float w, float h) {
			super(0, 0);
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
		}
	}
}
