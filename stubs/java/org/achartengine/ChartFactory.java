// Stand-in for aChartEngine's ChartFactory (not served by any registry): makes the GraphicalView
// that holds the data and settings and draws a pie or a line chart from them.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

    private ChartFactory() {
    }

    public static GraphicalView getPieChartView(Context context, CategorySeries series, DefaultRenderer renderer) {
        GraphicalView view = new GraphicalView(context);
        view.setPieChart(series, renderer);
        return view;
    }

    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer) {
        GraphicalView view = new GraphicalView(context);
        view.setLineChart(dataset, renderer);
        return view;
    }
}
