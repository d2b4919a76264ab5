/*
 * Shows a class's marking report for one assignment: a list of each student's result, a pie chart
 * of how results spread over score bands or grade levels, and an average. onCreate reads the
 * assignment from the intent, takes the full mark from it or from saved preferences, binds the
 * list adapter to gaiList and calls getData. getData's callback fills gaiList from the JSON reply,
 * refreshes the list and posts message 1 to handler. The handler sorts the rows into list1 to
 * list6, builds the CategorySeries and DefaultRenderer, and adds the chart view to secound_linear.
 * gaiList, the band lists and tScore are shared by these steps, and nothing here clears them, so
 * each reply delivered adds to what is already there.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.GaiKuangListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.GaiKuang;
import com.alvalor.tschoolforandroidmobile.vo.TeaWorkDetail;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 *班级批改报告界面
 *
 */
public class GaiKuangActivity extends BaseActivity {
	private ListView body_list;
	private int Pagenum=1;
	private int Pagesize=1000;
	/**
	 * Rows from the server reply, in reply order. The adapter shows this same list, so it must be
	 * changed in place and followed by notifyDataSetChanged rather than replaced.
	 */
	private List<GaiKuang> gaiList;
	private GaiKuangListAdapter gaiKuangListAdapter;
	private TextView back_str;
	private TeaWorkDetail tea;
	private TextView title_str;
	private TextView average_str;
	private LinearLayout secound_linear;
	/**
	 * Band buckets filled by handleMessage. For a numeric full mark, list1 holds the lowest band
	 * and list6 holds exactly the full mark. In the level branch, list1 to list4 hold 不及格, 及格, 良好
	 * and 优秀, and list5 and list6 stay empty. Only their sizes feed the chart.
	 */
	private ArrayList<String> list1;
	private ArrayList<String> list2;
	private ArrayList<String> list3;
	private ArrayList<String> list4;
	private ArrayList<String> list5;
	private ArrayList<String> list6;
	private CategorySeries categorySeries;
	private DefaultRenderer renderer;
	/**
	 * Full mark as text. handleMessage compares it with "150", "120" and "100" to choose the
	 * bands, and any other value, empty included, leads to the level branch.
	 */
	private String tScore;
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_gai_kuang);
			back_str=(TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
			// Preferences read here only supply the fallback full mark below.
			sp=getSharedPreferences("finwork", Context.MODE_PRIVATE);
			Bundle bound =getIntent().getExtras();
			if(bound!=null){
				if(bound.getSerializable("finWork") != null){
					tea = ( TeaWorkDetail)bound.getSerializable("finWork");
				}
			}
			// An empty or null tScore on the assignment falls back to the saved "tScore" value, or
			// to "" if none is saved. "".equals returns false for null, so the null test after it
			// is still reached.
			if("".equals(tea.gettScore())||tea.gettScore()==null){
				tScore=sp.getString("tScore", "");
			}else{
				tScore=tea.gettScore();
			}
			average_str=(TextView) findViewById(R.id.average_str);
			title_str=(TextView) findViewById(R.id.title_str);
			gaiList = new ArrayList<GaiKuang>();
			body_list=(ListView) findViewById(R.id.body_list);
			gaiKuangListAdapter=new GaiKuangListAdapter(GaiKuangActivity.this, gaiList);
			body_list.setAdapter(gaiKuangListAdapter);
			secound_linear=(LinearLayout) findViewById(R.id.secound_linear);
			// The band lists are created after this call, and handleMessage adds to them, so they
			// must exist by the time message 1 is processed.
			getData();
			list1=new ArrayList<String>();
			list2=new ArrayList<String>();
			list3=new ArrayList<String>();
			list4=new ArrayList<String>();
			list5=new ArrayList<String>();
			list6=new ArrayList<String>();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 网络访问数据
	 */
	private void getData() {
		// The dialog opened here is closed on each callback path: success, parse error and
		// failure.
		showProgressDialog();
		Api api = new Api(GaiKuangActivity.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test12", response);
				dismissProgressDialog();
				try {
					// A reply that is not valid JSON, or one that has retCode 0 but no retObj
					// array, throws into the catch below and shows the load error.
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")) {
						if (jsonObject.getInt("retCode") == 0) {
							JSONArray jsonArray =jsonObject.getJSONArray("retObj");
							// Each array entry becomes one GaiKuang, and an absent key skips that
							// setter. getString turns numeric JSON values into text, so a score of
							// 88 arrives as "88" and one of 88.5 as "88.5", which the later
							// Integer.parseInt rejects.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jObject =jsonArray.getJSONObject(i);
								GaiKuang  gaiKuang=new GaiKuang();
								if (jObject.has("studentid")) {
									gaiKuang.setStudentid(jObject.getString("studentid"));
								}
								if (jObject.has("stuname")) {
									gaiKuang.setStuname(jObject.getString("stuname"));
								}
								if(jObject.has("finishtime")){
									gaiKuang.setFinishtime(jObject.getString("finishtime"));
								}
								if(jObject.has("submittime")){
									gaiKuang.setSubmittime(jObject.getString("submittime"));
								}
								if(jObject.has("avgscore")){
									gaiKuang.setAvgscore(jObject.getString("avgscore"));
								}
								if(jObject.has("score")){
									gaiKuang.setScore(jObject.getString("score"));
								}
								if(jObject.has("tscore")){
									gaiKuang.setTscore(jObject.getString("tscore"));
								}
								if(jObject.has("id")){
									gaiKuang.setId(jObject.getString("id"));
								}
								if(jObject.has("slevel")){
									gaiKuang.setSlevel(jObject.getString("slevel"));
								}
								gaiList.add(gaiKuang);
							}
						}
					}
					// When retCode is missing or non-zero, an error is shown and no chart is drawn.
					if (!jsonObject.has("retCode") || jsonObject.getInt("retCode") != 0) {
						Toast.makeText(GaiKuangActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
						return;
					}
					// The list is refreshed first, then message 1 is queued so the chart is built
					// on the handler's thread from the filled gaiList.
					gaiKuangListAdapter.notifyDataSetChanged();
					Message msg=new Message();
					msg.what=1;
					handler.sendMessage(msg);
				} catch (Exception e) {
					dismissProgressDialog();
					Toast.makeText(GaiKuangActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(GaiKuangActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
			}
		});
		// This requests page Pagenum of size Pagesize, large enough for the whole class, since
		// nothing here asks for further pages: the list, chart and average use only these rows.
		api.gaiKuang(tea.getWorkid(), myApp.getUserSchool().getAreaid(), String.valueOf(Pagenum), String.valueOf(Pagesize), ISCMCC(GaiKuangActivity.this, myApp.getUserSchool().getMobtype()));
	}
	
	/**
	 * This field is initialised while the activity is constructed, so the no-argument constructor
	 * binds it to the main thread's looper, where the chart view can be added.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					// With a full mark of 150, a score of 89 goes to list1, 90 and 104 go to
					// list2, 105 goes to list3, 134 to list4, 149 to list5 and 150 to list6. Each
					// band starts where the previous band's test stops.
					if("150".equals(tScore)){
						for (int i = 0; i < gaiList.size(); i++) {
							// A score that Integer.parseInt cannot read throws here. The catch
							// below shows an error, and no chart is added. A score above the
							// full mark matches no band and is left out of the chart, though
							// getAveScore still counts it. A negative score lands in the lowest
							// band.
							if(Integer.parseInt(gaiList.get(i).getScore())<=89){
								list1.add(gaiList.get(i).getScore());
							}else if(Integer.parseInt(gaiList.get(i).getScore())<105){
								list2.add(gaiList.get(i).getScore());
							}else if(Integer.parseInt(gaiList.get(i).getScore())<120){
								list3.add(gaiList.get(i).getScore());
							}else if(Integer.parseInt(gaiList.get(i).getScore())<135){
								list4.add(gaiList.get(i).getScore());
							}else if(Integer.parseInt(gaiList.get(i).getScore())<150){
								list5.add(gaiList.get(i).getScore());
							}else if(Integer.parseInt(gaiList.get(i).getScore())==150){
								list6.add(gaiList.get(i).getScore());
							}
						}
						// Colours pair with categories by index, so the first category added,
						// "150", is red and the last, "0-89", is magenta.
						renderer = buildCategoryRenderer(new int[] {  Color.RED, Color.GREEN, Color.BLUE, Color.CYAN,Color.GRAY,Color.MAGENTA});

						renderer.setChartTitleTextSize(30);
						renderer.setLabelsTextSize(30);
						renderer.setLegendTextSize(30);
						renderer.setLabelsColor(Color.BLACK);
						renderer.setClickEnabled(true);
						categorySeries = new CategorySeries("Score Chart");
						// With every band empty, the last slice gets a count of 1 so the pie still
						// has a nonzero total to draw.
						if(list1.size()==0&&list2.size()==0&&list3.size()==0&&
								list4.size()==0&&list5.size()==0&&list6.size()==0){
							categorySeries.add("150", list6.size());
							categorySeries.add("135-149", list5.size());
							categorySeries.add("120-134", list4.size());
							categorySeries.add("105-119", list3.size());
							categorySeries.add("90-104", list2.size());
							categorySeries.add("0-89",1);
						}else{
							categorySeries.add("150", list6.size());
							categorySeries.add("135-149", list5.size());
							categorySeries.add("120-134", list4.size());
							categorySeries.add("105-119", list3.size());
							categorySeries.add("90-104", list2.size());
							categorySeries.add("0-89", list1.size());
						}
						// The average of every row's score, computed by getAveScore with integer
						// division.
						average_str.setText("平均得分:"+getAveScore());
					}else if("120".equals(tScore)){
						for (int i = 0; i < gaiList.size(); i++) {
							// The same scheme for a full mark of 120: 71 and below, 72-83, 84-95,
							// 96-107, 108-119 and exactly 120.
							if(Integer.parseInt(gaiList.get(i).getScore())<=71){
								list1.add(gaiList.get(i).getScore());
							}else if(Integer.parseInt(gaiList.get(i).getScore())<84){
								list2.add(gaiList.get(i).getScore());
							}else if(Integer.parseInt(gaiList.get(i).getScore())<96){
								list3.add(gaiList.get(i).getScore());
							}else if(Integer.parseInt(gaiList.get(i).getScore())<108){
								list4.add(gaiList.get(i).getScore());
							}else if(Integer.parseInt(gaiList.get(i).getScore())<120){
								list5.add(gaiList.get(i).getScore());
							}else if(Integer.parseInt(gaiList.get(i).getScore())==120){
								list6.add(gaiList.get(i).getScore());
							}
						}
						renderer = buildCategoryRenderer(new int[] {  Color.RED, Color.GREEN, Color.BLUE, Color.CYAN,Color.GRAY,Color.MAGENTA});

						renderer.setChartTitleTextSize(30);
						renderer.setLabelsTextSize(30);
						renderer.setLegendTextSize(30);
						renderer.setLabelsColor(Color.BLACK);
						renderer.setClickEnabled(true);
						categorySeries = new CategorySeries("Score Chart");
						if(list1.size()==0&&list2.size()==0&&list3.size()==0&&
								list4.size()==0&&list5.size()==0&&list6.size()==0){
							categorySeries.add("120", list6.size());
							categorySeries.add("108-119", list5.size());
							categorySeries.add("96-107", list4.size());
							categorySeries.add("84-95", list3.size());
							categorySeries.add("72-83", list2.size());
							categorySeries.add("0-71",1);
						}else{
							categorySeries.add("120", list6.size());
							categorySeries.add("108-119", list5.size());
							categorySeries.add("96-107", list4.size());
							categorySeries.add("84-95", list3.size());
							categorySeries.add("72-83", list2.size());
							categorySeries.add("0-71", list1.size());
						}
						average_str.setText("平均得分:"+getAveScore());
					}else if("100".equals(tScore)){
						for (int i = 0; i < gaiList.size(); i++) {
							// For a full mark of 100 the bands are 59 and below, 60-69, 70-79,
							// 80-89, 90-99 and exactly 100.
							if(Integer.parseInt(gaiList.get(i).getScore())<=59){
								list1.add(gaiList.get(i).getScore());
							}else if(Integer.parseInt(gaiList.get(i).getScore())<70){
								list2.add(gaiList.get(i).getScore());
							}else if(Integer.parseInt(gaiList.get(i).getScore())<80){
								list3.add(gaiList.get(i).getScore());
							}else if(Integer.parseInt(gaiList.get(i).getScore())<90){
								list4.add(gaiList.get(i).getScore());
							}else if(Integer.parseInt(gaiList.get(i).getScore())<100){
								list5.add(gaiList.get(i).getScore());
							}else if(Integer.parseInt(gaiList.get(i).getScore())==100){
								list6.add(gaiList.get(i).getScore());
							}
						}
						renderer = buildCategoryRenderer(new int[] {  Color.RED, Color.GREEN, Color.BLUE, Color.CYAN,Color.GRAY,Color.MAGENTA});

						renderer.setChartTitleTextSize(30);
						renderer.setLabelsTextSize(30);
						renderer.setLegendTextSize(30);
						renderer.setLabelsColor(Color.BLACK);
						renderer.setClickEnabled(true);
						categorySeries = new CategorySeries("Score Chart");
						if(list1.size()==0&&list2.size()==0&&list3.size()==0&&
								list4.size()==0&&list5.size()==0&&list6.size()==0){
							categorySeries.add("100", list6.size());
							categorySeries.add("90-99", list5.size());
							categorySeries.add("80-89", list4.size());
							categorySeries.add("70-79", list3.size());
							categorySeries.add("60-69", list2.size());
							categorySeries.add("0-59",1);
						}else{
							categorySeries.add("100", list6.size());
							categorySeries.add("90-99", list5.size());
							categorySeries.add("80-89", list4.size());
							categorySeries.add("70-79", list3.size());
							categorySeries.add("60-69", list2.size());
							categorySeries.add("0-59", list1.size());
						}
						average_str.setText("平均得分:"+getAveScore());
					}else if("等级评选".equals("等级评选")){
						for (int i = 0; i < gaiList.size(); i++) {
							// Only the four exact level strings are counted, and any other slevel,
							// null included, goes into no list.
							if("优秀".equals(gaiList.get(i).getSlevel())){
								list4.add(gaiList.get(i).getSlevel());
							}else if("良好".equals(gaiList.get(i).getSlevel())){
								list3.add(gaiList.get(i).getSlevel());
							}else if("及格".equals(gaiList.get(i).getSlevel())){
								list2.add(gaiList.get(i).getSlevel());
							}else if("不及格".equals(gaiList.get(i).getSlevel())){
								list1.add(gaiList.get(i).getSlevel());
							}
						}
						// Four colours for the four level categories, paired by index, from red
						// for 优秀 to cyan for 不及格.
						renderer = buildCategoryRenderer(new int[] {  Color.RED, Color.GREEN, Color.BLUE, Color.CYAN});

						renderer.setChartTitleTextSize(30);
						renderer.setLabelsTextSize(30);
						renderer.setLegendTextSize(30);
						renderer.setLabelsColor(Color.BLACK);
						renderer.setClickEnabled(true);
						categorySeries = new CategorySeries("Score Chart");
						if(list1.size()==0&&list2.size()==0&&list3.size()==0&&
								list4.size()==0){
							categorySeries.add("优秀", list4.size());
							categorySeries.add("良好", list3.size());
							categorySeries.add("及格", list2.size());
							categorySeries.add("不及格",1);
						}else{
							categorySeries.add("优秀", list4.size());
							categorySeries.add("良好", list3.size());
							categorySeries.add("及格", list2.size());
							categorySeries.add("不及格", list1.size());
						}
						Log.e("num", list1.size()+"");
						Log.e("num", list2.size()+"");
						Log.e("num", list3.size()+"");
						Log.e("num", list4.size()+"");
						// Weights run from 4 for 优秀 down to 1 for 不及格, over the same rows that
						// fill list1 to list4, so the divisor below is the number of weighted
						// rows.
						int num=0;
						for (int i = 0; i < gaiList.size(); i++) {
							if("优秀".equals(gaiList.get(i).getSlevel())){
								num+=4;
							}else if("良好".equals(gaiList.get(i).getSlevel())){
								num+=3;
							}else if("及格".equals(gaiList.get(i).getSlevel())){
								num+=2;
							}else if("不及格".equals(gaiList.get(i).getSlevel())){
								num+=1;
							}
						}
						// only average when at least one level was counted
						if(list1.size()+list2.size()+list3.size()+list4.size()>0){
							// Integer division truncates the mean weight. Every counted row weighs
							// 1 to 4, so the quotient is always 1 to 4 and one branch always
							// matches. Example: 优秀, 及格 and 不及格 give 7/3 = 2, shown as 及格; 优秀 and
							// 良好 give 7/2 = 3, shown as 良好. With no counted rows, average_str
							// keeps its current text.
							if((num/(list1.size()+list2.size()+list3.size()+list4.size())==1)){
								average_str.setText("平均得分:不及格");
							}else if((num/(list1.size()+list2.size()+list3.size()+list4.size())==2)){
								average_str.setText("平均得分:及格");
							}else if((num/(list1.size()+list2.size()+list3.size()+list4.size())==3)){
								average_str.setText("平均得分:良好");
							}else if((num/(list1.size()+list2.size()+list3.size()+list4.size())==4)){
								average_str.setText("平均得分:优秀");
							}
						}
						
					}
					// Reached only when nothing above threw. The chart is appended to
					// secound_linear, so each processed message 1 adds another chart view.
					secound_linear.addView(ChartFactory.getPieChartView(GaiKuangActivity.this, categorySeries, renderer));
					break;
				} catch (Exception e) {
					// Errors from parsing scores, building the series or computing the average
					// land here. The list still shows the rows, but no chart is added.
					Toast.makeText(GaiKuangActivity.this, "成绩数据有误", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Builds a renderer with one SimpleSeriesRenderer per colour, in the given order. The pie
	 * applies them by category index, so callers pass one colour per category they add.
	 */
	protected DefaultRenderer buildCategoryRenderer(int[] colors) {
		DefaultRenderer renderer = new DefaultRenderer();
		renderer.setChartTitleTextSize(30);
		renderer.setLabelsTextSize(30);
		renderer.setLegendTextSize(30);
		for (int color :colors) {
			SimpleSeriesRenderer r =new SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}
	
	/**
	 * Integer mean of all rows' scores, truncated toward zero: scores 90 and 91 sum to 181 and
	 * give 90. An empty list returns 0 instead of dividing by zero. A score Integer.parseInt
	 * cannot read throws NumberFormatException to the caller.
	 */
	public int getAveScore(){
		if(gaiList.size()==0){
			return 0;
		}
		int average=0;
		for (int i = 0; i < gaiList.size(); i++) {
			average+=Integer.parseInt(gaiList.get(i).getScore());
		}
		average=average/gaiList.size();
		return average;
		
	}
}
