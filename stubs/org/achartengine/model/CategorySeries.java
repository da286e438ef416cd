// Stand-in for AChartEngine's CategorySeries: a titled list of named values.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {
	public final String title;
	public final List<String> categories = new ArrayList<String>();
	public final List<Double> values = new ArrayList<Double>();

	public CategorySeries(String title) {
		this.title = title;
	}

	public void add(double value) {
		add("", value);
	}

	public void add(String category, double value) {
		categories.add(category);
		values.add(value);
	}

	public int getItemCount() {
		return values.size();
	}

	/** The values as points x = 1, 2, … in order, under the same title. */
	public XYSeries toXYSeries() {
		XYSeries xy = new XYSeries(title);
		for (int i = 0; i < values.size(); i++) {
			xy.add(i + 1, values.get(i));
		}
		return xy;
	}
}
