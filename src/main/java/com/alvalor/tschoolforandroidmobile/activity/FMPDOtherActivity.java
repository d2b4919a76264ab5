/*
 * Shows a list of parent forum boards and related sections, filled from several server requests
 * plus fixed rows, and opens a matching screen when a row is tapped. onCreate wires the back
 * button and the pull-to-refresh list to an adapter over the shared list, sets the title, then
 * starts the "othergrade" request through setOther. getData runs a separate sequential chain: the
 * "own" board and fixed area rows, then setJTJY, setZJJZ and setOtherItem, each started from the
 * previous success callback. Every step appends to the one list the adapter reads, so rows show in
 * the order responses arrive and are added.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.FMPDListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.FMPD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FMPDOtherActivity extends BaseActivity{

	private TextView back_str;
	
	/**
	 * Backing list shared by reference with the adapter; loaders only append to it and the click
	 * handler indexes into it, so rows are never removed or reordered in this class.
	 */
	private ArrayList<FMPD> list;
	
	private TextView title_str;
	private LinearLayout fmpd_qd_layout;
	private TextView fmpd_qd_str;
	
	private PullToRefreshListView fmpdptrlt;
	/**
	 * Inner ListView of the pull-to-refresh widget; its item positions count the widget's header
	 * row, which is why clicks subtract one.
	 */
	private ListView fmpdListView;
	private FMPDListAdapter fmpdListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			setContentView(R.layout.activity_fmpd);
			
			list = new ArrayList<FMPD>();
			
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					finish();
				}
				
			});
			
			fmpdptrlt = (PullToRefreshListView) findViewById(R.id.fmpdList);
			fmpdListView = fmpdptrlt.getRefreshableView();
			
			// The adapter receives the same list instance, so later appends show up once it is
			// notified.
			fmpdListAdapter = new FMPDListAdapter(FMPDOtherActivity.this, list, myApp.getUserSchool().getMobtype());
			fmpdListView.setAdapter(fmpdListAdapter);
			fmpdListView.setDivider(null);
			
			fmpdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position minus one turns the list view position into a list index, e.g.
					// tapping the first data row gives position 1 and reads list index 0. The
					// row's grade name is compared against fixed section names and the first match
					// picks the target screen.
					if("有问必答".equals(list.get(position-1).getQ_gradename()))
					{
						Intent i = new Intent(FMPDOtherActivity.this,ZXZXActivity.class);
						startActivity(i);
					}else if("校园资讯".equals(list.get(position-1).getQ_gradename()))
					{
						Intent i = new Intent(FMPDOtherActivity.this,YSZXActivity.class);
						startActivity(i);
					}else if("专家视频".equals(list.get(position-1).getQ_gradename()))
					{
						Intent i = new Intent(FMPDOtherActivity.this,JZKTActivity.class);
						startActivity(i);
					}else if((list.get(position-1).getQ_gradename() != null) && (list.get(position-1).getQ_gradename().contains("教育速递")))
					{
						Intent i = new Intent(FMPDOtherActivity.this,JYSDActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("title", list.get(position-1).getQ_gradename());
						i.putExtras(bundle);
						startActivity(i);
					}else if("政策法规".equals(list.get(position-1).getQ_gradename()))
					{
						Intent i = new Intent(FMPDOtherActivity.this,ZCFGActivity.class);
						startActivity(i);
					}
					else
					{
						// Any row whose name matches no fixed section is treated as a forum board,
						// and its id is sent under both "paramKey" and "q_gradeid".
						Intent i = new Intent(FMPDOtherActivity.this,FMPDDetailActivity.class);
						Bundle b = new Bundle();
			            b.putString("paramKey", list.get(position-1).getQ_gradeid());
			            b.putString("titleString", list.get(position-1).getQ_gradename());
			            b.putString("titleImage", list.get(position-1).getQ_image());
			            b.putString("q_gradeid", list.get(position-1).getQ_gradeid());
			            b.putString("flag", "2"); // FMPDDetailActivity reads the board's extras only with flag "2"
			            i.putExtras(b);
			            startActivity(i);
					}
					
				}
				
			});
			
			title_str = (TextView) findViewById(R.id.title_str);
			// Only the header text depends on the user's area; the list content is loaded
			// afterwards by setOther.
			checkTitle();
			
			setOther();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void checkTitle() {
		// The same three area ids also add the bulletin and policy rows in setJYSD and drop the
		// video row in setZJJZ; any other area keeps the title from the layout.
		if("110205".equals(USERSCHOOL.getAreaid()))
		{
			title_str.setText("滨湖父母");
		}
		
		if("110202".equals(USERSCHOOL.getAreaid()))
		{
			title_str.setText("崇安父母");
		}
		
		if("110203".equals(USERSCHOOL.getAreaid()))
		{
			title_str.setText("惠山父母");
		}
	}

	private void getData()
	{
		// The dialog stays up across the whole chain until setOtherItem or any failure path
		// dismisses it.
		showProgressDialog();
		
		new Api(FMPDOtherActivity.this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				Log.i("test", "own_response = " + response);
				
				try {
					JSONObject json = new JSONObject(response);
					// Only a present retCode of 0 counts as success; otherwise the chain stops
					// here, so none of the fixed rows are added and no later request is made.
					if(json.has("retCode") && json.getInt("retCode") == 0)
					{
						if(json.getJSONArray("retObj").length() > 0)
						{
							// Only the first element of retObj becomes a row; any further elements
							// are ignored.
							JSONObject jsonObject = json.getJSONArray("retObj").getJSONObject(0);
							//封装FMPD
							FMPD fmpd = new FMPD();
							
							// Each field is copied only when its key is present, so a missing key
							// leaves that FMPD field at its default.
							if(jsonObject.has("clicknum")) fmpd.setClicknum(jsonObject.getString("clicknum"));
							if(jsonObject.has("q_gradeid")) fmpd.setQ_gradeid(jsonObject.getString("q_gradeid"));
							if(jsonObject.has("q_gradename")) fmpd.setQ_gradename(jsonObject.getString("q_gradename"));
							if(jsonObject.has("q_keyid")) fmpd.setQ_keyid(jsonObject.getString("q_keyid"));
							if(jsonObject.has("q_areaid")) fmpd.setQ_areaid(jsonObject.getString("q_areaid"));
							if(jsonObject.has("q_areaname")) fmpd.setQ_areaname(jsonObject.getString("q_areaname"));
							if(jsonObject.has("q_submittime")) fmpd.setQ_submittime(jsonObject.getString("q_submittime"));
							if(jsonObject.has("postcou")) fmpd.setPostcou(jsonObject.getString("postcou"));
							if(jsonObject.has("postupcou")) fmpd.setPostupcou(jsonObject.getString("postupcou"));
							if(jsonObject.has("memcou")) fmpd.setMemcou(jsonObject.getString("memcou"));
							
							fmpd.setTitle("同一城市相同年级家长论坛");
							if(jsonObject.has("q_image")) fmpd.setQ_image(jsonObject.getString("q_image"));
							
							list.add(fmpd);
						}
						
						// The fixed rows are appended even when retObj is empty, in this order:
						// area bulletin and policy rows (three areas only), Q&A, then campus news.
						setJYSD();
						setYWBD();
						setXYZZ();
						
						// Both notifications are sent after all rows of this step are in, so the
						// list redraws once for the batch.
						fmpdListAdapter.notifyDataSetInvalidated();
						fmpdListAdapter.notifyDataSetChanged();
						
						// The next request starts only after this response is handled, so the
						// family-education row always follows the fixed rows.
						setJTJY();
					}else
					{
						dismissProgressDialog();
					}
				} catch (JSONException e) {
					dismissProgressDialog();
				}
			}
			
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
			
		}).getFMPDList(USERSCHOOL.getTeacherid(), USERSCHOOL.getSchid(), "own", ISCMCC(FMPDOtherActivity.this, myApp.getUserSchool().getMobtype()));
	}
	
	/**
	 * 家庭教育
	 */
	protected void setJTJY() {
		new Api(FMPDOtherActivity.this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				Log.i("test", "jtjy_response = " + response);
				

				try {
					JSONObject json = new JSONObject(response);
					if(json.has("retCode") && json.getInt("retCode") == 0)
					{
						if(json.getJSONArray("retObj").length() > 0)
						{
							JSONObject jsonObject = json.getJSONArray("retObj").getJSONObject(0);
							//封装FMPD
							FMPD fmpd = new FMPD();
							
							if(jsonObject.has("clicknum")) fmpd.setClicknum(jsonObject.getString("clicknum"));
							if(jsonObject.has("q_gradeid")) fmpd.setQ_gradeid(jsonObject.getString("q_gradeid"));
							if(jsonObject.has("q_gradename")) fmpd.setQ_gradename(jsonObject.getString("q_gradename"));
							if(jsonObject.has("q_keyid")) fmpd.setQ_keyid(jsonObject.getString("q_keyid"));
							if(jsonObject.has("q_areaid")) fmpd.setQ_areaid(jsonObject.getString("q_areaid"));
							if(jsonObject.has("q_areaname")) fmpd.setQ_areaname(jsonObject.getString("q_areaname"));
							if(jsonObject.has("q_submittime")) fmpd.setQ_submittime(jsonObject.getString("q_submittime"));
							if(jsonObject.has("postcou")) fmpd.setPostcou(jsonObject.getString("postcou"));
							if(jsonObject.has("postupcou")) fmpd.setPostupcou(jsonObject.getString("postupcou"));
							if(jsonObject.has("memcou")) fmpd.setMemcou(jsonObject.getString("memcou"));
							
							fmpd.setTitle("名校校长、教育专家的育子文章");
							if(jsonObject.has("q_image")) fmpd.setQ_image(jsonObject.getString("q_image"));
							
							// Unlike getData, this step notifies the adapter inside the non-empty
							// branch, so an empty retObj adds nothing and triggers no redraw.
							list.add(fmpd);
							
							fmpdListAdapter.notifyDataSetInvalidated();
							fmpdListAdapter.notifyDataSetChanged();
							
						}
						
						// setZJJZ is reached whether or not a row was added, as long as retCode
						// was 0.
						setZJJZ();
	
					}else
					{
						dismissProgressDialog();
					}
				} catch (JSONException e) {
					dismissProgressDialog();
				}
			}
			
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
			
		}).getFMPDList(USERSCHOOL.getTeacherid(), USERSCHOOL.getSchid(), "famedu", ISCMCC(FMPDOtherActivity.this, myApp.getUserSchool().getMobtype()));
	}
	
	/**
	 * 专家讲座
	 */
	protected void setZJJZ() {
		new Api(FMPDOtherActivity.this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				Log.i("test", "zjjz_response = " + response);

				try {
					JSONObject json = new JSONObject(response);
					if(json.has("retCode") && json.getInt("retCode") == 0)
					{
						if(json.getJSONArray("retObj").length() > 0)
						{
							JSONObject jsonObject = json.getJSONArray("retObj").getJSONObject(0);
							//封装FMPD
							FMPD fmpd = new FMPD();
							
							if(jsonObject.has("clicknum")) fmpd.setClicknum(jsonObject.getString("clicknum"));
							if(jsonObject.has("q_gradeid")) fmpd.setQ_gradeid(jsonObject.getString("q_gradeid"));
							if(jsonObject.has("q_gradename")) fmpd.setQ_gradename(jsonObject.getString("q_gradename"));
							if(jsonObject.has("q_keyid")) fmpd.setQ_keyid(jsonObject.getString("q_keyid"));
							if(jsonObject.has("q_areaid")) fmpd.setQ_areaid(jsonObject.getString("q_areaid"));
							if(jsonObject.has("q_areaname")) fmpd.setQ_areaname(jsonObject.getString("q_areaname"));
							if(jsonObject.has("q_submittime")) fmpd.setQ_submittime(jsonObject.getString("q_submittime"));
							if(jsonObject.has("postcou")) fmpd.setPostcou(jsonObject.getString("postcou"));
							if(jsonObject.has("postupcou")) fmpd.setPostupcou(jsonObject.getString("postupcou"));
							if(jsonObject.has("memcou")) fmpd.setMemcou(jsonObject.getString("memcou"));
							
							fmpd.setTitle("家庭教育专家的视频讲座");
							if(jsonObject.has("q_image")) fmpd.setQ_image(jsonObject.getString("q_image"));
							
							// The non-short-circuit & gives the same result here because each
							// equals call has no side effect; the video row is kept only for areas
							// outside the three handled ids.
							if(!"110205".equals(USERSCHOOL.getAreaid()) & !"110202".equals(USERSCHOOL.getAreaid()) & !"110203".equals(USERSCHOOL.getAreaid()))
							{
								list.add(fmpd);
							}
						}
						
						// setOtherItem dismisses the progress dialog, which ends the chain started
						// in getData.
						setOtherItem();
						
						fmpdListAdapter.notifyDataSetInvalidated();
						fmpdListAdapter.notifyDataSetChanged();
	
					}else
					{
						dismissProgressDialog();
					}
				} catch (JSONException e) {
					dismissProgressDialog();
				}
			}
			
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
			
			
		}).getFMPDList(USERSCHOOL.getTeacherid(), USERSCHOOL.getSchid(), "zjvideo", ISCMCC(FMPDOtherActivity.this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * 其他年级段组家长论坛
	 */
	protected void setOtherItem() {
		dismissProgressDialog();
		
		// A fixed row that reuses the numeric literals of the campus news row and differs only in
		// its text.
		FMPD fmpd = new FMPD("","其他年级段同城家长论坛","","","","","22","","24739","同一城市不同年级的家长论坛","","15678");
		list.add(fmpd);
	}

	protected void setOther() {
		new Api(FMPDOtherActivity.this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				Log.i("test", "other_response = " + response);
				
				// The dialog is dismissed before parsing, so it closes on any successful response
				// even if the body turns out to be an error.
				dismissProgressDialog();
				
				try {
					JSONObject json = new JSONObject(response);
					if(json.has("retCode") && json.getInt("retCode") == 0)
					{
						JSONArray jsonArray = json.getJSONArray("retObj");
						//request succeed..
						setOtherList(jsonArray);
					}else
					{
						dismissProgressDialog();
					}
				} catch (JSONException e) {
					dismissProgressDialog();
				}
			}
			
			@Override
			public void onFailure(String message) {
				//request failed..
			}
			
		}).getFMPDList(USERSCHOOL.getTeacherid(), USERSCHOOL.getSchid(), "othergrade", ISCMCC(FMPDOtherActivity.this, myApp.getUserSchool().getMobtype()));
	}
	
	protected void setOtherList(JSONArray jsonArray) throws JSONException
	{
		// The adapter is notified after each appended row; an empty array adds nothing and sends
		// no notification.
		for(int i=0;i<jsonArray.length();i++)
		{
			JSONObject json = jsonArray.getJSONObject(i);
			
			FMPD fmpd = getOtherItem(json);
			
			list.add(fmpd);
			
			fmpdListAdapter.notifyDataSetInvalidated();
			fmpdListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Uses the same key-to-field mapping as the single-row loaders, but always sets the
	 * other-grade subtitle text.
	 */
	private FMPD getOtherItem(JSONObject jsonObject) throws JSONException
	{
		FMPD fmpd = new FMPD();
		
		if(jsonObject.has("clicknum")) fmpd.setClicknum(jsonObject.getString("clicknum"));
		if(jsonObject.has("q_gradeid")) fmpd.setQ_gradeid(jsonObject.getString("q_gradeid"));
		if(jsonObject.has("q_gradename")) fmpd.setQ_gradename(jsonObject.getString("q_gradename"));
		if(jsonObject.has("q_keyid")) fmpd.setQ_keyid(jsonObject.getString("q_keyid"));
		if(jsonObject.has("q_areaid")) fmpd.setQ_areaid(jsonObject.getString("q_areaid"));
		if(jsonObject.has("q_areaname")) fmpd.setQ_areaname(jsonObject.getString("q_areaname"));
		if(jsonObject.has("q_submittime")) fmpd.setQ_submittime(jsonObject.getString("q_submittime"));
		if(jsonObject.has("postcou")) fmpd.setPostcou(jsonObject.getString("postcou"));
		if(jsonObject.has("postupcou")) fmpd.setPostupcou(jsonObject.getString("postupcou"));
		if(jsonObject.has("memcou")) fmpd.setMemcou(jsonObject.getString("memcou"));
		
		fmpd.setTitle("同一城市不同年级的家长论坛");
		if(jsonObject.has("q_image")) fmpd.setQ_image(jsonObject.getString("q_image"));
		
		return fmpd;
	}
	
	private void setXYZZ()
	{
		FMPD fmpd = new FMPD("","校园资讯","","","","","22","","24739","展现学校热点新闻","","15678");
		list.add(fmpd);
	}
	
	private void setYWBD()
	{
		FMPD fmpd = new FMPD("","有问必答","","","","","18760","","24739","教育专家在线解答育儿疑问","","24739");
		list.add(fmpd);
	}
	
	/**
	 * Called only from setJYSD, so the policy row appears only for the three handled areas,
	 * directly after their bulletin row.
	 */
	private void setZCFG()
	{
		FMPD fmpd = new FMPD("","政策法规","","","","","18760","","24739","展示最新政策法规","","24739");
		list.add(fmpd);
	}
	
	private void setJYSD()
	{
		// The area id is compared against three distinct values, so at most one branch adds a
		// bulletin row, followed by one policy row.
		if("110205".equals(USERSCHOOL.getAreaid()))
		{
			FMPD fmpd = new FMPD("","滨湖教育速递","","","","","18760","","24739","展示最新教育信息","","24739");
			list.add(fmpd);
			
			setZCFG();
		}
		
		if("110202".equals(USERSCHOOL.getAreaid()))
		{
			FMPD fmpd = new FMPD("","崇安教育速递","","","","","18760","","24739","展示最新教育信息","","24739");
			list.add(fmpd);
			
			setZCFG();
		}
		
		if("110203".equals(USERSCHOOL.getAreaid()))
		{
			FMPD fmpd = new FMPD("","惠山教育速递","","","","","18760","","24739","展示最新教育信息","","24739");
			list.add(fmpd);
			
			setZCFG();
		}
	}
}
