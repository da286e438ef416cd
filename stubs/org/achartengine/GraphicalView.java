// Stand-in for AChartEngine's GraphicalView (the library is not served and a chart renderer is
// not rebuilt): a plain View that draws nothing and keeps what the screen handed to ChartFactory,
// so the values the screen computed can be read back.
package org.achartengine;

import android.content.Context;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;

public class GraphicalView extends View {
	public final XYMultipleSeriesDataset dataset;
	public final CategorySeries series;
	public final DefaultRenderer renderer;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, CategorySeries series, DefaultRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.series = series;
		this.renderer = renderer;
	}
}
