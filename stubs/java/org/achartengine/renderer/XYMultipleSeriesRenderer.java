// Stand-in for aChartEngine's XYMultipleSeriesRenderer (not served by any registry): the settings
// of a line chart on top of DefaultRenderer's: the axis ranges (unset ones follow the data), the
// number of numeric labels, text labels under given x values, label colours, and whether the
// chart pans horizontally.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer extends DefaultRenderer {

    private float axisTitleTextSize = 12;
    private double xAxisMin = Double.NaN;
    private double xAxisMax = Double.NaN;
    private double yAxisMin = Double.NaN;
    private double yAxisMax = Double.NaN;
    private int xLabels = 5;
    private int yLabels = 5;
    private int xLabelsColor = Color.LTGRAY;
    private int yLabelsColor = Color.LTGRAY;
    private final List<Double> xTextLabelValues = new ArrayList<Double>();
    private final List<String> xTextLabels = new ArrayList<String>();
    private boolean zoomXEnabled = true;
    private boolean zoomYEnabled = true;
    private boolean panXEnabled = true;
    private boolean panYEnabled = true;

    public void setAxisTitleTextSize(float size) {
        axisTitleTextSize = size;
    }

    public void setXAxisMin(double min) {
        xAxisMin = min;
    }

    public void setXAxisMax(double max) {
        xAxisMax = max;
    }

    public void setYAxisMin(double min) {
        yAxisMin = min;
    }

    public void setYAxisMax(double max) {
        yAxisMax = max;
    }

    /** The number of numeric labels along x; 0 leaves only the text labels. */
    public void setXLabels(int count) {
        xLabels = count;
    }

    public void setYLabels(int count) {
        yLabels = count;
    }

    public void addXTextLabel(double x, String text) {
        xTextLabelValues.add(x);
        xTextLabels.add(text);
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    /** The colour of the y labels of the given scale (there is one scale). */
    public void setYLabelsColor(int scale, int color) {
        yLabelsColor = color;
    }

    public void setZoomEnabled(boolean x, boolean y) {
        zoomXEnabled = x;
        zoomYEnabled = y;
    }

    public void setPanEnabled(boolean x, boolean y) {
        panXEnabled = x;
        panYEnabled = y;
    }

    public double getXAxisMin() {
        return xAxisMin;
    }

    public double getXAxisMax() {
        return xAxisMax;
    }

    public double getYAxisMin() {
        return yAxisMin;
    }

    public double getYAxisMax() {
        return yAxisMax;
    }

    public int getXLabels() {
        return xLabels;
    }

    public int getYLabels() {
        return yLabels;
    }

    public int getXTextLabelCount() {
        return xTextLabels.size();
    }

    public double getXTextLabelValue(int index) {
        return xTextLabelValues.get(index);
    }

    public String getXTextLabel(int index) {
        return xTextLabels.get(index);
    }

    public int getXLabelsColor() {
        return xLabelsColor;
    }

    public int getYLabelsColor() {
        return yLabelsColor;
    }

    public boolean isPanXEnabled() {
        return panXEnabled;
    }
}
