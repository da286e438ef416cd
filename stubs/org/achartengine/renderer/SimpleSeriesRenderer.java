// Stand-in for AChartEngine's SimpleSeriesRenderer. No chart is drawn here, so the setters only
// accept what the screens set.
package org.achartengine.renderer;

public class SimpleSeriesRenderer {
	public void setColor(int color) {
	}

	public void setDisplayChartValues(boolean display) {
	}

	public void setChartValuesTextSize(float size) {
	}

	public void setGradientEnabled(boolean enabled) {
	}

	public void setGradientStart(double start, int color) {
	}

	public void setGradientStop(double stop, int color) {
	}
}
