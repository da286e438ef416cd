// Stand-in for AChartEngine's XYSeries: a titled list of points.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
	public final String title;
	public final List<Double> x = new ArrayList<Double>();
	public final List<Double> y = new ArrayList<Double>();

	public XYSeries(String title) {
		this.title = title;
	}

	public void add(double x, double y) {
		this.x.add(x);
		this.y.add(y);
	}
}
