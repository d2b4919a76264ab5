/*
 * Lists the family-type members (entries with utype "fam") of the class given in the "classid"
 * extra, loaded from the server. Tapping a row opens FAMSLActivity for that student. Each reload
 * empties the list first, so the adapter shows exactly the entries from the latest response.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.QunStudentListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.QunStuInfo;
import com.alvalor.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QunStudentActivity extends BaseActivity {
	
	private ListView listview;
	private TextView back_str;
	
	private ArrayList<QunStuInfo> qunStuInfos;
	private QunStudentListAdapter qunStudentListAdapter;
	
	private String classid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_qun_student);
			
			// If there are no extras, or no "classid" extra, classid stays null and is still
			// passed to the request.
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				if (bundle.getString("classid") != null) {
					classid = bundle.getString("classid");
				}
			}
			
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			qunStuInfos = new ArrayList<QunStuInfo>();
			qunStudentListAdapter = new QunStudentListAdapter(this, qunStuInfos);
			
			listview = (ListView) findViewById(R.id.listview);
			listview.setAdapter(qunStudentListAdapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					//跳转到消息页面
					Intent intent = new Intent();
					intent.setClass(QunStudentActivity.this, FAMSLActivity.class);
					Bundle bundle = new Bundle();
					// The student id and name go under the "teacherid" and "teachername" keys,
					// which FAMSLActivity reads.
					bundle.putString("teacherid", qunStuInfos.get(position).getQ_studentid());
					bundle.putString("teachername", qunStuInfos.get(position).getQ_stuname());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			
			// The fetch starts after the adapter is attached, so the callback can refresh it.
			getData();
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void getData() {
		showProgressDialog();
		// The request takes the class id, the school id and the ISCMCC result for the user's
		// mobile type.
		new Api(this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				// The list is cleared before parsing. A failed or malformed response therefore
				// leaves it empty.
				qunStuInfos.clear();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("retObj");
						for(int i = 0; i < jsonArray.length(); i++) {
							// Elements without a utype field, or with any other value, are
							// skipped. For example, an array holding one "fam" element and one
							// other element yields a single row.
							if(jsonArray.getJSONObject(i).has("utype")) {
								if("fam".equals(jsonArray.getJSONObject(i).getString("utype"))) {
									qunStuInfos.add(JSONUtils.fromJson(jsonArray.getString(i), QunStuInfo.class));
								}
							}
						}
						// The empty toast still lets the list refresh, so the view shows no rows.
						if(qunStuInfos.size() == 0) {
							Toast.makeText(QunStudentActivity.this, "暂无学生列表", Toast.LENGTH_SHORT).show();
						}
						qunStudentListAdapter.notifyDataSetChanged();
					}
					else {
						// A non-zero or missing retCode shows the same retry message as a network
						// failure.
						Toast.makeText(QunStudentActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(QunStudentActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
				Toast.makeText(QunStudentActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}).getQunStuList(classid, USERSCHOOL.getSchid(), ISCMCC(QunStudentActivity.this, myApp.getUserSchool().getMobtype()));
	}

}
