/*
 * Shows a list of JYSD entries loaded from the server, under a title taken from the "title" extra.
 * onCreate wires the list, back and send views, then calls getData, which refills the jysds list
 * that the adapter displays. Tapping a row opens JYSDDetailActivity with that entry's id. The send
 * view opens NewYSZXActivity, and when that screen reports success, getData runs again to reload
 * the list.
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

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.JYSDListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.JYSD;
import com.alvalor.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JYSDActivity extends BaseActivity{
	private LinearLayout back_button_layout;
	private TextView title_str,send_str;
	private ListView  body_list;
	private JYSDListAdapter jysdListAdapter;
	/**
	 * Backing list owned by this activity and handed to jysdListAdapter; it is filled in place,
	 * and the adapter is told with notifyDataSetChanged.
	 */
	private ArrayList<JYSD> jysds ;
	/**
	 * Request code that onActivityResult matches to recognise the answer from NewYSZXActivity.
	 */
	private static final int NEWYSZX = 5001;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_jysd);
			
			Bundle bundle = getIntent().getExtras();
			title_str=(TextView) findViewById(R.id.title_str);
			title_str.setText(bundle.getString("title", ""));
			
			jysds = new ArrayList<JYSD>();
			jysdListAdapter = new JYSDListAdapter(this,jysds);
			body_list =(ListView) findViewById(R.id.body_list);
			body_list.setAdapter(jysdListAdapter);
			body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(JYSDActivity.this,JYSDDetailActivity.class);
					Bundle bundle = new Bundle();
					// position is used directly as an index into jysds, the list the adapter was
					// built from.
					bundle.putString("id", jysds.get(position).getId());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			
			back_button_layout = (LinearLayout) findViewById(R.id.back_button_layout);
			back_button_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			send_str=(TextView) findViewById(R.id.send_str);
			send_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(JYSDActivity.this,NewYSZXActivity.class);
					startActivityForResult(intent, NEWYSZX);
				}
			});
			
			getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void getData() {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				// Cleared before parsing, so a reload replaces the entries instead of appending to
				// them.
				jysds.clear();
				Log.i("test","response = "+response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") >= 0) {
						JSONArray jsonArray=jsonObject.getJSONArray("retObj");
						for(int i=0;i<jsonArray.length();i++){
							jysds.add(JSONUtils.fromJson(jsonArray.getString(i),JYSD.class));
						}
						jysdListAdapter.notifyDataSetChanged();
					} 
				} catch (JSONException e) {
				}
				// The list was cleared above, also for a refused or unreadable answer.
				jysdListAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String message) {
				Log.i("test","message = "+message);
				dismissProgressDialog();
			}
		}).getJYSDList();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case NEWYSZX:
			// data is null when the new-entry screen is left without a result
			String result = data != null ? data.getStringExtra("result") : null;
			// Reload only when both the result code and the "result" extra confirm success; a
			// cancel or any other answer leaves the list as it is.
			if (resultCode == NewYSZXActivity.NEWYSZX_RESULT_OK && "OK".equals(result)) {
			    getData();
			} 
			break;
		}
		
	}
	
}
