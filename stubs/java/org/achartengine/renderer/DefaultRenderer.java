// Stand-in for aChartEngine's DefaultRenderer (not served by any registry): the settings of a
// chart that GraphicalView draws with (text sizes and colours, background, margins, grid) and
// one SimpleSeriesRenderer per series or slice.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {

    /**
     * The chart title and its size are stored but never drawn by this stub's GraphicalView.
     */
    private String chartTitle = "";
    private float chartTitleTextSize = 15;
    private float labelsTextSize = 10;
    private float legendTextSize = 12;
    private int labelsColor = Color.LTGRAY;
    private int axesColor = Color.LTGRAY;
    private int backgroundColor = Color.BLACK;
    private boolean applyBackgroundColor;
    private int marginsColor = Color.TRANSPARENT;
    private int[] margins = {20, 30, 10, 20};
    private boolean showGrid;
    /**
     * Nothing in this stub reads clickEnabled, so setting it changes nothing, unlike aChartEngine,
     * which then lets the view take clicks on chart points.
     */
    private boolean clickEnabled;
    private final List<SimpleSeriesRenderer> seriesRenderers = new ArrayList<SimpleSeriesRenderer>();

    public void setChartTitle(String title) {
        chartTitle = title;
    }

    public void setChartTitleTextSize(float size) {
        chartTitleTextSize = size;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public void setLegendTextSize(float size) {
        legendTextSize = size;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    /** Margins around the plot in pixels: top, left, bottom, right. */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public void setShowGrid(boolean show) {
        showGrid = show;
    }

    public void setClickEnabled(boolean enabled) {
        clickEnabled = enabled;
    }

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public float getChartTitleTextSize() {
        return chartTitleTextSize;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public float getLegendTextSize() {
        return legendTextSize;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public int getAxesColor() {
        return axesColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isApplyBackgroundColor() {
        return applyBackgroundColor;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public int[] getMargins() {
        return margins;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    public int getSeriesRendererCount() {
        return seriesRenderers.size();
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }
}
