// Stand-in for aChartEngine's GraphicalView (not served by any registry): holds a chart's data
// and renderer and draws it with Canvas: a pie (one slice per category, coloured by the series
// renderers in turn, labelled, with a legend) or a line chart (grid, axes, labels, one polyline
// per series, a legend), which pans along x when the renderer allows it.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GraphicalView extends View {

    private CategorySeries pieSeries;
    private XYMultipleSeriesDataset dataset;
    private DefaultRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** How far the x range has been panned, in x units. */
    private double panX;
    private float lastTouchX;

    /**
     * aChartEngine's GraphicalView is built from a Context and the chart to draw, but this stub
     * takes only a Context (or a Context and attributes) and gets its data later from ChartFactory
     * through setPieChart or setLineChart.
     */
    public GraphicalView(Context context) {
        super(context);
    }

    public GraphicalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setPieChart(CategorySeries series, DefaultRenderer pieRenderer) {
        pieSeries = series;
        dataset = null;
        renderer = pieRenderer;
        invalidate();
    }

    void setLineChart(XYMultipleSeriesDataset lineDataset, XYMultipleSeriesRenderer lineRenderer) {
        pieSeries = null;
        dataset = lineDataset;
        renderer = lineRenderer;
        panX = 0;
        invalidate();
    }

    /**
     * The stub cycles through the series renderers by index modulo their count and uses a fixed
     * blue when there are none. aChartEngine instead needs one renderer per series: its
     * ChartFactory rejects a line dataset whose series count differs from the renderer count.
     */
    private int colorAt(int index) {
        int count = renderer.getSeriesRendererCount();
        return count == 0 ? 0xff3366cc : renderer.getSeriesRendererAt(index % count).getColor();
    }

    /**
     * The renderer's chart title and title text size are never drawn here, whereas aChartEngine
     * draws the chart title above both pie and line charts.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer == null) {
            return;
        }
        if (renderer.isApplyBackgroundColor()) {
            canvas.drawColor(renderer.getBackgroundColor());
        }
        if (pieSeries != null) {
            drawPie(canvas);
        } else if (dataset != null) {
            drawLines(canvas, (XYMultipleSeriesRenderer) renderer);
        }
    }

    private void drawPie(Canvas canvas) {
        int n = pieSeries.getItemCount();
        float legendHeight = renderer.getLegendTextSize() * 1.6f;
        float labelSize = renderer.getLabelsTextSize();
        float cx = getWidth() / 2f;
        float cy = (getHeight() - legendHeight) / 2f;
        float radius = Math.min(getWidth(), getHeight() - legendHeight) / 2f - labelSize * 2;
        if (radius <= 0) {
            return;
        }
        double total = 0;
        for (int i = 0; i < n; i++) {
            total += Math.max(0, pieSeries.getValue(i));
        }
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float start = 0;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(labelSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < n && total > 0; i++) {
            float sweep = (float) (360 * Math.max(0, pieSeries.getValue(i)) / total);
            if (sweep > 0) {
                paint.setColor(colorAt(i));
                canvas.drawArc(oval, start, sweep, true, paint);
                double mid = Math.toRadians(start + sweep / 2);
                paint.setColor(renderer.getLabelsColor());
                canvas.drawText(pieSeries.getCategory(i),
                        cx + (float) Math.cos(mid) * (radius + labelSize),
                        cy + (float) Math.sin(mid) * (radius + labelSize) + labelSize / 3, paint);
            }
            start += sweep;
        }
        String[] names = new String[n];
        for (int i = 0; i < n; i++) {
            names[i] = pieSeries.getCategory(i);
        }
        drawLegend(canvas, names);
    }

    private void drawLines(Canvas canvas, XYMultipleSeriesRenderer r) {
        int[] m = r.getMargins();
        float left = m[1];
        float top = m[0];
        float right = getWidth() - m[3];
        float bottom = getHeight() - m[2];
        if (right <= left || bottom <= top) {
            return;
        }

        // Ranges: what the renderer sets, the data's extent for what it leaves unset.
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        double x0 = Double.isNaN(r.getXAxisMin()) ? (minX == Double.MAX_VALUE ? 0 : minX) : r.getXAxisMin();
        double x1 = Double.isNaN(r.getXAxisMax()) ? (maxX == -Double.MAX_VALUE ? 1 : maxX) : r.getXAxisMax();
        double y0 = Double.isNaN(r.getYAxisMin()) ? (minY == Double.MAX_VALUE ? 0 : minY) : r.getYAxisMin();
        double y1 = Double.isNaN(r.getYAxisMax()) ? (maxY == -Double.MAX_VALUE ? 1 : maxY) : r.getYAxisMax();
        if (x1 <= x0) {
            x1 = x0 + 1;
        }
        if (y1 <= y0) {
            y1 = y0 + 1;
        }
        x0 += panX;
        x1 += panX;

        if (r.getMarginsColor() != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(r.getMarginsColor());
            canvas.drawRect(0, 0, getWidth(), top, paint);
            canvas.drawRect(0, bottom, getWidth(), getHeight(), paint);
            canvas.drawRect(0, top, left, bottom, paint);
            canvas.drawRect(right, top, getWidth(), bottom, paint);
        }

        paint.setTextSize(r.getLabelsTextSize());
        paint.setStrokeWidth(1);
        // y labels and horizontal grid lines
        int yCount = r.getYLabels();
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= yCount && yCount > 0; i++) {
            double value = y0 + (y1 - y0) * i / yCount;
            float y = yPos(value, y0, y1, top, bottom);
            paint.setColor(r.getYLabelsColor());
            canvas.drawText(format(value), left - 4, y + r.getLabelsTextSize() / 3, paint);
            if (r.isShowGrid()) {
                paint.setColor(0x40808080);
                canvas.drawLine(left, y, right, y, paint);
            }
        }
        // x labels: numeric ones, then the text labels under their x values
        paint.setTextAlign(Paint.Align.CENTER);
        int xCount = r.getXLabels();
        for (int i = 0; i <= xCount && xCount > 0; i++) {
            double value = x0 + (x1 - x0) * i / xCount;
            paint.setColor(r.getXLabelsColor());
            canvas.drawText(format(value), xPos(value, x0, x1, left, right), bottom + r.getLabelsTextSize() * 1.2f, paint);
        }
        for (int i = 0; i < r.getXTextLabelCount(); i++) {
            double value = r.getXTextLabelValue(i);
            if (value < x0 || value > x1) {
                continue;
            }
            float x = xPos(value, x0, x1, left, right);
            paint.setColor(r.getXLabelsColor());
            canvas.drawText(r.getXTextLabel(i), x, bottom + r.getLabelsTextSize() * 1.2f, paint);
            if (r.isShowGrid()) {
                paint.setColor(0x40808080);
                canvas.drawLine(x, top, x, bottom, paint);
            }
        }
        // axes
        paint.setColor(r.getAxesColor());
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);

        // series
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        // Lines are always 3 pixels wide, with a 4 pixel dot at each point. aChartEngine takes the
        // line width from each XYSeriesRenderer instead.
        paint.setStrokeWidth(3);
        String[] names = new String[dataset.getSeriesCount()];
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            names[s] = series.getTitle();
            paint.setColor(colorAt(s));
            float px = 0, py = 0;
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = xPos(series.getX(i), x0, x1, left, right);
                float y = yPos(series.getY(i), y0, y1, top, bottom);
                if (i > 0) {
                    canvas.drawLine(px, py, x, y, paint);
                }
                canvas.drawCircle(x, y, 4, paint);
                px = x;
                py = y;
            }
        }
        canvas.restore();
        paint.setStrokeWidth(1);
        // The legend is drawn every time. aChartEngine draws it only while the renderer's
        // show-legend setting is on.
        drawLegend(canvas, names);
    }

    private void drawLegend(Canvas canvas, String[] names) {
        float size = renderer.getLegendTextSize();
        float y = getHeight() - size * 0.4f;
        float x = size;
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < names.length; i++) {
            paint.setColor(colorAt(i));
            canvas.drawRect(x, y - size * 0.8f, x + size * 0.8f, y, paint);
            x += size;
            paint.setColor(renderer.getLabelsColor());
            String name = names[i] == null ? "" : names[i];
            canvas.drawText(name, x, y, paint);
            x += paint.measureText(name) + size;
        }
    }

    private static float xPos(double value, double x0, double x1, float left, float right) {
        return (float) (left + (value - x0) / (x1 - x0) * (right - left));
    }

    private static float yPos(double value, double y0, double y1, float top, float bottom) {
        return (float) (bottom - (value - y0) / (y1 - y0) * (bottom - top));
    }

    private static String format(double value) {
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.valueOf(Math.round(value * 10) / 10.0);
    }

    /**
     * Only horizontal panning is handled, with no limit on how far it goes. The zoom settings and
     * vertical pan are ignored, unlike aChartEngine, whose view also pinch-zooms and pans along y
     * when the renderer enables them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dataset == null || !((XYMultipleSeriesRenderer) renderer).isPanXEnabled()) {
            return super.onTouchEvent(event);
        }
        XYMultipleSeriesRenderer r = (XYMultipleSeriesRenderer) renderer;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                double x0 = Double.isNaN(r.getXAxisMin()) ? 0 : r.getXAxisMin();
                double x1 = Double.isNaN(r.getXAxisMax()) ? x0 + 1 : r.getXAxisMax();
                float width = getWidth() - r.getMargins()[1] - r.getMargins()[3];
                if (width > 0 && x1 > x0) {
                    // Dragging left moves the x range right, towards later points.
                    panX -= (event.getX() - lastTouchX) / width * (x1 - x0);
                    lastTouchX = event.getX();
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }
}
