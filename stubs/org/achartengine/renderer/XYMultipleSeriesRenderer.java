// Stand-in for AChartEngine's XYMultipleSeriesRenderer. No chart is drawn here, so the axis and
// style setters only accept what the screens set.
package org.achartengine.renderer;

import android.graphics.Paint;

/**
 * Every setter here has an empty body and keeps nothing, while AChartEngine's renderer stores
 * these values and draws with them.
 */
public class XYMultipleSeriesRenderer extends DefaultRenderer {
	public void setAxisTitleTextSize(float size) {
	}

	public void setChartTitle(String title) {
	}

	public void setXTitle(String title) {
	}

	public void setYTitle(String title) {
	}

	public void setXAxisMin(double min) {
	}

	public void setXAxisMax(double max) {
	}

	public void setYAxisMin(double min) {
	}

	public void setYAxisMax(double max) {
	}

	public void setAxesColor(int color) {
	}

	public void setBarSpacing(double spacing) {
	}

	public void setXLabels(int count) {
	}

	public void setYLabels(int count) {
	}

	public void setChartValuesTextSize(float size) {
	}

	public void setXLabelsAlign(Paint.Align align) {
	}

	public void setYLabelsAlign(Paint.Align align) {
	}

	public void setMargins(int[] margins) {
	}

	public void setMarginsColor(int color) {
	}

	public void setXLabelsColor(int color) {
	}

	public void setLegendHeight(int height) {
	}

	public void setPanEnabled(boolean x, boolean y) {
	}
}
