// Stand-in for AChartEngine's DefaultRenderer. No chart is drawn here, so the style setters only
// accept what the screens set; the series renderers are kept in order.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void setChartTitleTextSize(float size) {
	}

	public void setLabelsTextSize(float size) {
	}

	public void setLabelsColor(int color) {
	}

	public void setLegendTextSize(float size) {
	}

	public void setDisplayValues(boolean display) {
	}
}
