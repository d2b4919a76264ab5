/*
 * Shows a teacher's recommended teaching resources in two lists, split by whether an entry's tsSum
 * equals its readSum. onCreate builds both lists over ArrayLists it creates and then calls
 * getTeaWorkDetail, whose callback appends parsed entries to those lists and notifies the
 * adapters. Opening a pending entry records its index in changePosition and waits for a result,
 * and onActivityResult then updates that entry's readSum in place. The callback only appends, so
 * every reload must be preceded by clearing both lists, as the refresh button does.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.TeaWorkListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.TeaWorkDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 教学资源推荐	
 */

public class ZYTJActivity extends BaseActivity {

	public final static int MESSAGEDETAIL_RESULT_OK = 101 ;
	// 服务器数据
	private List<TeaWorkDetail> teaList; // 未完成
	/**
	 * Entries whose tsSum equals readSum, shown in wancheng_list and opened without waiting for a
	 * result.
	 */
	private List<TeaWorkDetail> teawcList; // 已完成
	private TeaWorkListAdapter teaWorkAdapter; // 未完成
	private TeaWorkListAdapter teawcWorkAdapter; // 已完成
	/**
	 * Sent to the server as strings. Neither value changes anywhere in this class, so every load
	 * asks for page 1 with a page size of 1000.
	 */
	private int Pagenum = 1;
	private int Pagesize = 1000;
	private Button workscButton;// 我上传的资源
	/** 当前点击的条目 */
	private int changePosition;
	private TextView back_str;
	private Button refreshBtn;
	private ListView body_list,wancheng_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is only printed, so a failure partway leaves the remaining
		// views without listeners and skips the initial load.
		try {
			setContentView(R.layout.activity_zytj);

			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			refreshBtn = (Button) findViewById(R.id.refreshbtn);
			// Clears both lists and notifies the adapters before reloading, because
			// getTeaWorkDetail only appends; without the clear, each refresh would duplicate every
			// entry. The handler touches teaList and the adapters only when clicked, after the
			// later lines of onCreate have created them.
			refreshBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					teaList.clear();
					teawcList.clear();
					teaWorkAdapter.notifyDataSetChanged();
					teawcWorkAdapter.notifyDataSetChanged();
					getTeaWorkDetail();
				}
			});

			body_list = (ListView) findViewById(R.id.body_list);
			// The adapter is handed this list object, and the callback later adds to this same
			// list before calling notifyDataSetChanged, rather than assigning a new list.
			teaList = new ArrayList<TeaWorkDetail>();// 资源列表(未完成)
			teaWorkAdapter = new TeaWorkListAdapter(ZYTJActivity.this, teaList);
			body_list.setAdapter(teaWorkAdapter);
			body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					Intent intent = new Intent(ZYTJActivity.this,
							WorkSituationActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("finWork", teaList.get(position));
					// Remembered so that onActivityResult knows which pending entry to update;
					// request code 0 is not checked there, only the result code.
					changePosition = position;
					intent.putExtras(bundle);
					startActivityForResult(intent, 0);

				}
			});
			
			

			wancheng_list = (ListView) findViewById(R.id.wancheng_list);
			teawcList = new ArrayList<TeaWorkDetail>();// 资源列表(已完成)
			teawcWorkAdapter = new TeaWorkListAdapter(ZYTJActivity.this, teawcList);
			wancheng_list.setAdapter(teawcWorkAdapter);
			wancheng_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					Intent intent = new Intent (ZYTJActivity.this,WorkSituationActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("finWork", teawcList.get(position));
					intent.putExtras(bundle);
					// Completed entries are opened with startActivity, so no result comes back and
					// changePosition is left as it was.
					startActivity(intent);

				}
			});
			
			//我上传的资源
			workscButton = (Button) findViewById(R.id.workscButton);
			workscButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent= new Intent (ZYTJActivity.this,ScFileListActivity.class);
					startActivity(intent);
				}
			});

			

			getTeaWorkDetail();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取已推荐资源列表信息数据
	 */
	private void getTeaWorkDetail() {

		showProgressDialog();

		new Api(ZYTJActivity.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();

				Log.i("Test", response);

				try {
					JSONObject jsonObject = new JSONObject(response);
					// A missing retCode, or any value other than 0, adds nothing but still reaches
					// the toast and the adapter notifications below.
					if (jsonObject.has("retCode")) {
						int retCode = jsonObject.getInt("retCode");
						if (retCode == 0) {// 成功

							JSONArray jsonArray = jsonObject
									.getJSONArray("retObj");

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jObject = jsonArray.getJSONObject(i);

								TeaWorkDetail tDetail = new TeaWorkDetail();

								// Each field is copied as a string only when its key is present;
								// an absent key leaves TeaWorkDetail's own value for that field.
								if (jObject.has("workid")) {
									String workid = jObject.getString("workid");
									tDetail.setWorkid(workid);
								}

								if (jObject.has("workname")) {
									String workname = jObject
											.getString("workname");
									tDetail.setWorkname(workname);
								}

								if (jObject.has("workdetail")) {
									String workdetail = jObject
											.getString("workdetail");
									tDetail.setWorkdetail(workdetail);
								}

								if (jObject.has("teacherid")) {
									String teacherid = jObject
											.getString("teacherid");
									tDetail.setTeacherid(teacherid);
								}

								if (jObject.has("teachername")) {
									String teachername = jObject
											.getString("teachername");
									tDetail.setTeachername(teachername);
								}

								if (jObject.has("submittime")) {
									String submittime = jObject
											.getString("submittime");
									tDetail.setSubmittime(submittime);
								}

								if (jObject.has("flag")) {
									String flag = jObject.getString("flag");
									tDetail.setFlag(flag);
								}

								if (jObject.has("tsSum")) {
									String tsSum = jObject.getString("tsSum");
									tDetail.setTsSum(tsSum);
								}

								if (jObject.has("scSum")) {
									String scSum = jObject.getString("scSum");
									tDetail.setScSum(scSum);
								}

								if (jObject.has("readSum")) {
									String readSum = jObject
											.getString("readSum");
									tDetail.setReadSum(readSum);
								}

								if (jObject.has("tScore")) {
									String tScore = jObject.getString("tScore");
									tDetail.settScore(tScore);
								}

								if (jObject.has("slevel")) {
									String slevel = jObject.getString("slevel");
									tDetail.setSlevel(slevel);
								}

								if (jObject.has("areaid")) {
									String areaid = jObject.getString("areaid");
									tDetail.setAreaid(areaid);
								}

								if (jObject.has("status")) {
									String status = jObject.getString("status");
									tDetail.setStatus(status);
								}

								if (jObject.has("state")) {
									String state = jObject.getString("state");
									tDetail.setState(state);
								}

								if (jObject.has("date_time")) {
									String date_time = jObject
											.getString("date_time");
									tDetail.setDate_time(date_time);
								}

								if (jObject.has("id")) {
									String id = jObject.getString("id");
									tDetail.setId(id);
								}

								// 区分未完成与已完成
								if(!tDetail.getTsSum().equals(tDetail.getReadSum())){											
										
									teaList.add(tDetail);
									
								}else {
									
									
									teawcList.add(tDetail);
									
								}
							}
						}
					}

					// Shown after any parsed response that leaves the completed list empty,
					// including one with a nonzero retCode.
					if(teawcList.size()==0){
						Toast.makeText(ZYTJActivity.this, "暂无已批改", Toast.LENGTH_SHORT).show();
					}
					
					teaWorkAdapter.notifyDataSetChanged();
					teawcWorkAdapter.notifyDataSetChanged();
					
					
				} catch (Exception e) {
					// A parse error stops the loop; items added before it stay in the lists, and
					// the adapters are notified of them.
					teaWorkAdapter.notifyDataSetChanged();
					teawcWorkAdapter.notifyDataSetChanged();
					dismissProgressDialog();
				}

			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		}).teaWorkDetail(myApp.getUserSchool().getTeacherid(), myApp
				.getUserSchool().getAreaid(), String.valueOf(Pagenum),
				String.valueOf(Pagesize),
				ISCMCC(ZYTJActivity.this, myApp.getUserSchool().getMobtype()));

	}
	
	
	
	@Override
	protected void onActivityResult (int requestCode , int resultCode , Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked. The pending-list click is the only startActivityForResult
		// call in this class, so a RESULT_OK here belongs to the entry at changePosition.
		switch (resultCode) {
		case RESULT_OK:
			{
			// Example: with an scSum of "40", a returned finishNum of 35 sets readSum to "35",
			// while 45 leaves it unchanged. The entry stays in teaList even if readSum now equals
			// tsSum, until a refresh splits the lists again.
			int finishNum = data.getExtras().getInt("finishNum") ;
			if(finishNum <= Integer.parseInt(teaList.get(changePosition).getScSum())){
				teaList.get(changePosition).setReadSum(finishNum + "") ;
			}
			teaWorkAdapter.notifyDataSetChanged() ;
			}
			
			break ;
		default:
			
			break ;
		}
	}

}
