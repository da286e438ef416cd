// Stand-in for AChartEngine's BarChart: only the Type the screens name.
package org.achartengine.chart;

public class BarChart {
	public enum Type {
		DEFAULT
	}
}
