// Stand-in for aChartEngine's XYSeriesRenderer (not served by any registry): the colour of one
// line of a line chart.
package org.achartengine.renderer;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
}
