/*
 * Charts a student's body records one measure at a time: height, weight, left-eye vision or
 * right-eye vision, chosen with four buttons that act as tabs. onCreate reads the record list and
 * student from the launching Intent's extras, puts the username in front of the title, wires the
 * buttons and draws the height chart first. Each chart method empties bodyLayout, builds an
 * AChartEngine dataset and renderer from jkdaList, applies a per-measure settings method and adds
 * a new line chart view, so only one chart is on screen at a time. The back key goes through
 * close(), which sets a result carrying "OK" or "CANCEL" and finishes.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.JKDADetailInfo;
import com.alvalor.tschoolforandroidmobile.vo.StuInfo;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 身体数据的详情
 */
public class JKDAQXActivity extends BaseActivity {
    /**
     * Student whose records are charted; only its username is read, to build the title.
     */
    private StuInfo si;
    private Button shengao_button, tizhong_button, left_button, right_button;
    private ImageButton backButton;
    /**
     * jkdaList feeds every chart: each entry gives height, weight and eye values as strings plus a
     * time string used as its X label.
     */
    private ArrayList<JKDADetailInfo> jkdaList, oldJkdaList;
    private TextView title_str;
    private LayoutInflater myInflater = null;
    private LinearLayout back_button_layout, bodyLayout;
    /**
     * Replaced by a new view each time a chart is drawn.
     */
    private GraphicalView mChartView;
    /**
     * Decides whether close() reports "OK" or "CANCEL" in the result extra.
     */
    private boolean isdeleted = false;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup, such as a missing extras bundle, is printed and the activity
        // stays open with whatever was set up before it.
        try{
        setContentView(R.layout.activity_jkda_xq);
        Bundle b = getIntent().getExtras();
        // Extras must hold the serialized lists under "jkdaList" and "oldJkdaList" and a StuInfo
        // under "stuinfo".
        jkdaList = (ArrayList<JKDADetailInfo>) b
                .getSerializable("jkdaList");
        oldJkdaList = (ArrayList<JKDADetailInfo>) b
                .getSerializable("oldJkdaList");
        si = (StuInfo) b.getSerializable("stuinfo");
        title_str = (TextView) findViewById(R.id.title_str);
        title_str.setText(si.getUsername() + title_str.getText().toString().trim());
        myInflater = LayoutInflater.from(this);
        bodyLayout = (LinearLayout) findViewById(R.id.bodyLayout);
        back_button_layout = (LinearLayout) findViewById(R.id.back_button_layout);
        back_button_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        shengao_button = (Button) findViewById(R.id.shengao_button);
        tizhong_button = (Button) findViewById(R.id.tizhong_button);
        left_button = (Button) findViewById(R.id.left_button);
        right_button = (Button) findViewById(R.id.right_button);
        // Each button redraws its chart and then selects only itself, so exactly one of the four
        // buttons shows as selected.
        shengao_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShengao();
                shengao_button.setSelected(true);
                tizhong_button.setSelected(false);
                left_button.setSelected(false);
                right_button.setSelected(false);
            }
        });

        // Height is selected and drawn before the other listeners exist, so the screen opens on
        // the height chart.
        shengao_button.setSelected(true);
        getShengao();
        tizhong_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTizhong();
                shengao_button.setSelected(false);
                tizhong_button.setSelected(true);
                left_button.setSelected(false);
                right_button.setSelected(false);
            }
        });
        left_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getlefteye();
                shengao_button.setSelected(false);
                tizhong_button.setSelected(false);
                left_button.setSelected(true);
                right_button.setSelected(false);
            }
        });
        right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getrighteye();
                shengao_button.setSelected(false);
                tizhong_button.setSelected(false);
                left_button.setSelected(false);
                right_button.setSelected(true);
            }
        });
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 按返回键时设置结果并关闭当前Activity
     */
    protected void close() {
        if (isdeleted) {
            Intent i = new Intent();
            i.putExtra("result", "OK");
            setResult(JKDA_RESULT_OK, i);
            finish();
        } else {
            Intent i = new Intent();
            i.putExtra("result", "CANCEL");
            setResult(JKDA_RESULT_OK, i);
            finish();
        }
    }
    /**
     * Result code set by close() for the launching activity.
     */
    public static int JKDA_RESULT_OK = 101;
    /**
     * Draws the right-eye chart in two passes over jkdaList with identical filtering: the first
     * adds each non-empty, parseable value as the next point, the second gives the k-th kept entry
     * its time as the label at x = k + 1. toXYSeries places the n-th value at x = n counting from
     * 1, so points and labels line up. Example: values "5.0", "", "abc", "4.8" give two points at
     * x 1 and 2, labelled with the times of the first and fourth entries.
     */
    protected void getrighteye() {
        bodyLayout.removeAllViews();
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        CategorySeries series = new CategorySeries("右眼视力");

        int k = 0;
        for (int i = 0; i < jkdaList.size(); i++) {
            // Values must be non-null; empty strings are skipped here and unparseable ones by the
            // catch.
            if(!(jkdaList.get(i).getRighteyes().length()>0)) continue;
            try{
                double score = formatDoubleValue(jkdaList.get(i).getRighteyes());
                series.add(score);
            }catch(Exception e){
                continue;
            }
        }
        dataset.addSeries(series.toXYSeries());
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setAxisTitleTextSize(30);
        renderer.setChartTitleTextSize(30);
        renderer.setLabelsTextSize(30);
        renderer.setLegendTextSize(30);
        // AChartEngine margins run top, left, bottom, right; the larger bottom margin leaves room
        // for the X labels.
        renderer.setMargins(new int[]{30, 30, 80, 30});
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(Color.BLACK);
        renderer.addSeriesRenderer(r);
        // Zero numeric X labels means only the text labels added below appear on the X axis; Y
        // gets about 10 numeric labels.
        renderer.setXLabels(0);
        renderer.setYLabels(10);
        for (int i = 0; i < jkdaList.size(); i++) {
            if(!(jkdaList.get(i).getRighteyes().length()>0)) continue;
            try{
                // Parsed only to skip the same entries the first loop skipped, keeping each label
                // on its own point.
                formatDoubleValue(jkdaList.get(i).getRighteyes());
                renderer.addXTextLabel((k + 1),jkdaList.get(i).getSjltime());
                k++;
            }catch(Exception e){
                continue;
            }
        }
        renderer.setShowGrid(true);
        // With zoom off and only horizontal panning on, the 0..5 X window set below is dragged
        // sideways to reach later points.
        renderer.setZoomEnabled(false, false);
        renderer.setPanEnabled(true, false);
        // Runs before the view is built so the axis ranges and colours take effect in it.
        seteyeChartSettings(renderer);
        mChartView = ChartFactory.getLineChartView(this, dataset, renderer);
        bodyLayout.addView(mChartView);
    }
    /**
     * Same two-pass build as getrighteye but over getLefteyes, also in black with the eye axis
     * settings.
     */
    protected void getlefteye() {
        bodyLayout.removeAllViews();
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        CategorySeries series = new CategorySeries("左眼视力");
        int k = 0;
        for (int i = 0; i < jkdaList.size(); i++) {
            if(!(jkdaList.get(i).getLefteyes().length()>0)) continue;
            try{
                double score = formatDoubleValue(jkdaList.get(i).getLefteyes());
                series.add(score);
            }catch(Exception e){
                continue;
            }
        }
        dataset.addSeries(series.toXYSeries());
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setAxisTitleTextSize(30);
        renderer.setChartTitleTextSize(30);
        renderer.setLabelsTextSize(30);
        renderer.setLegendTextSize(30);
        renderer.setMargins(new int[]{30, 30, 80, 30});
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(Color.BLACK);
        renderer.addSeriesRenderer(r);
        renderer.setXLabels(0);
        renderer.setYLabels(10);
        for (int i = 0; i < jkdaList.size(); i++) {
            if(!(jkdaList.get(i).getLefteyes().length()>0)) continue;
            try{
                formatDoubleValue(jkdaList.get(i).getLefteyes());
                renderer.addXTextLabel((k + 1),jkdaList.get(i).getSjltime());
                k++;
            }catch(Exception e){
                continue;
            }
        }
        renderer.setShowGrid(true);
        renderer.setZoomEnabled(false, false);
        renderer.setPanEnabled(true, false);
        seteyeChartSettings(renderer);
        mChartView = ChartFactory.getLineChartView(this, dataset, renderer);
        bodyLayout.addView(mChartView);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, not key repeats, calls close(); false is returned for every
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            close();
        }
        return false;
    }
    /**
     * Height chart: same filtering and labelling as the eye charts, drawn in blue with Y fixed by
     * setShengaoChartSettings.
     */
    private void getShengao() {
        bodyLayout.removeAllViews();
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

        CategorySeries series = new CategorySeries("我的身高");
        int k = 0;
        for (int i = 0; i < jkdaList.size(); i++) {
            if(!(jkdaList.get(i).getHeight().length()>0)) continue;
            try{
                double score = formatDoubleValue(jkdaList.get(i).getHeight());
                series.add(score);
            }catch(Exception e){
                continue;
            }
        }
        dataset.addSeries(series.toXYSeries());
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setAxisTitleTextSize(30);
        renderer.setChartTitleTextSize(30);
        renderer.setLabelsTextSize(30);
        renderer.setLegendTextSize(30);
        renderer.setMargins(new int[] { 30, 30, 80, 30 });
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(Color.BLUE);
        renderer.addSeriesRenderer(r);
        renderer.setXLabels(0);
        renderer.setYLabels(10);
        for (int i = 0; i < jkdaList.size(); i++) {
            if(!(jkdaList.get(i).getHeight().length()>0)) continue;
            try{
                formatDoubleValue(jkdaList.get(i).getHeight());
                renderer.addXTextLabel((k + 1),jkdaList.get(i).getSjltime());
                k++;
            }catch(Exception e){
                continue;
            }
        }
        renderer.setShowGrid(true);
        renderer.setZoomEnabled(false, false);
        renderer.setPanEnabled(true, false);
        setShengaoChartSettings(renderer);
        mChartView = ChartFactory.getLineChartView(this, dataset, renderer);
        bodyLayout.addView(mChartView);
    }
    /**
     * Weight chart: built like getShengao but in red, with about 8 Y labels and the weight axis
     * settings.
     */
    private void getTizhong() {
        bodyLayout.removeAllViews();
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        CategorySeries series = new CategorySeries("我的体重");
        int k = 0;
        for (int i = 0; i < jkdaList.size(); i++) {
            if(!(jkdaList.get(i).getWeight().length()>0)) continue;
            try{
                double score = formatDoubleValue(jkdaList.get(i).getWeight());
                series.add(score);
            }catch(Exception e){
                continue;
            }
        }
        dataset.addSeries(series.toXYSeries());
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setAxisTitleTextSize(30);
        renderer.setChartTitleTextSize(30);
        renderer.setLabelsTextSize(30);
        renderer.setLegendTextSize(30);
        renderer.setMargins(new int[] { 30, 30, 80, 30 });
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(Color.RED);
        renderer.addSeriesRenderer(r);
        renderer.setXLabels(0);
        renderer.setYLabels(8);
        for (int i = 0; i < jkdaList.size(); i++) {
            if(!(jkdaList.get(i).getWeight().length()>0)) continue;
            try{
                formatDoubleValue(jkdaList.get(i).getWeight());
                renderer.addXTextLabel((k + 1),jkdaList.get(i).getSjltime());
                k++;
            }catch(Exception e){
                continue;
            }
        }

        renderer.setShowGrid(true);
        renderer.setZoomEnabled(false, false);
        renderer.setPanEnabled(true, false);
        setTizhongChartSettings(renderer);
        mChartView = ChartFactory.getLineChartView(this, dataset, renderer);
        bodyLayout.addView(mChartView);

    }
    /**
     * X window 0..5 fits about five points before panning; Y is fixed at 50..150 for height.
     */
    private void setShengaoChartSettings(XYMultipleSeriesRenderer renderer) {
        renderer.setChartTitle("");
        renderer.setXAxisMin(0);
        renderer.setXAxisMax(5);
        renderer.setYAxisMin(50);
        renderer.setYAxisMax(150);
        renderer.setApplyBackgroundColor(true);
        // Alpha 0 makes chart background and margins fully transparent so the layout behind shows
        // through.
        renderer.setBackgroundColor(Color.argb(0, 1, 1, 1));
        renderer.setMarginsColor(Color.argb(0, 1, 1, 1));
        renderer.setYLabelsColor(0, Color.BLACK);
        renderer.setXLabelsColor(Color.BLACK);
        renderer.setAxesColor(Color.BLACK);
    }
    /**
     * Eye charts use the same 0..5 X window with Y fixed at 0..6.
     */
    private void seteyeChartSettings(XYMultipleSeriesRenderer renderer) {
        renderer.setChartTitle("");
        renderer.setXAxisMin(0);
        renderer.setXAxisMax(5);
        renderer.setYAxisMin(0);
        renderer.setYAxisMax(6);
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(Color.argb(0, 1, 1, 1));
        renderer.setMarginsColor(Color.argb(0, 1, 1, 1));
        renderer.setYLabelsColor(0, Color.BLACK);
        renderer.setXLabelsColor(Color.BLACK);
        renderer.setAxesColor(Color.BLACK);
    }
    /**
     * Weight charts use the same 0..5 X window with Y fixed at 10..80.
     */
    private void setTizhongChartSettings(XYMultipleSeriesRenderer renderer) {
        renderer.setChartTitle("");
        renderer.setXAxisMin(0);
        renderer.setXAxisMax(5);
        renderer.setYAxisMin(10);
        renderer.setYAxisMax(80);
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(Color.argb(0, 1, 1, 1));
        renderer.setMarginsColor(Color.argb(0, 1, 1, 1));
        renderer.setYLabelsColor(0, Color.BLACK);
        renderer.setXLabelsColor(Color.BLACK);
        renderer.setAxesColor(Color.BLACK);
    }
    /**
     * double 数值格式化，保留两位小数
     */
    public double formatDoubleValue(String value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
