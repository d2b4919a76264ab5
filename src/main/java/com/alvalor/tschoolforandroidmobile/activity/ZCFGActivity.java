/*
 * Lists JYSD entries fetched by getZCFGList and opens ZCFGDetailActivity with the tapped entry's
 * id. The send control starts NewYSZXActivity, and a successful return reloads the list through
 * getData. Unlike YSZXActivity, the send control is always shown, no empty-list view is toggled
 * and no points are added.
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

public class ZCFGActivity extends BaseActivity {
	private ListView body_list;
	private LinearLayout  back_button_layout;
	private TextView title_str;
	private TextView send_str;
	private JYSDListAdapter jysdListAdapter;
	private ArrayList<JYSD> jysds;
	/**
	 * Same value as in YSZXActivity but private here; it only has to match the check in
	 * onActivityResult.
	 */
	private static final int NEWYSZX = 5001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_zcfg);
			this.jysds = new ArrayList<JYSD>();
			jysdListAdapter = new JYSDListAdapter(this, jysds);
			this.body_list = (ListView) this.findViewById(R.id.body_list);
			body_list.setAdapter(jysdListAdapter);
			body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(ZCFGActivity.this,
							ZCFGDetailActivity.class);
					Bundle bundle = new Bundle();
					// ZCFGDetailActivity reads this value back under the same "id" key.
					bundle.putString("id", jysds.get(position).getId());
					intent.putExtras(bundle);
					ZCFGActivity.this.startActivity(intent);
				}
			});
			this.back_button_layout = (LinearLayout) this.findViewById(R.id.back_button_layout);
			this.back_button_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			this.send_str = (TextView) this.findViewById(R.id.send_str);
			this.send_str.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(ZCFGActivity.this, NewYSZXActivity.class);
					startActivityForResult(intent, NEWYSZX);
				}
			});
			// Loading starts only after the adapter and listeners are in place.
			getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getData() {
		showProgressDialog();
		Api api = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				// Clearing first makes each reload replace the rows instead of appending to them.
				jysds.clear();
				Log.i("test", "response = " + response);

				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					// This endpoint uses retCode and retObj; 0 and any retCode above it count as
					// success, unlike reCode == 0 in YSZXActivity.
					if (jsonObject.has("retCode") && jsonObject.getInt("retCode") >= 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("retObj");
						for(int i = 0; i < jsonArray.length(); i++){
							// Each array element is read as a JSON string and converted to a JYSD.
							jysds.add(JSONUtils.fromJson(jsonArray.getString(i), JYSD.class));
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
				// On failure the list and adapter are left untouched.
				Log.i("test", "message = " + message);
				dismissProgressDialog();
			}
		});
		// The request takes no arguments, unlike the YSZX list call.
		api.getZCFGList();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case NEWYSZX:
			// data is null when the user leaves without sending
			String result = data != null ? data.getStringExtra("result") : null;
			// Only reloads; no points are added here.
			if (resultCode == NewYSZXActivity.NEWYSZX_RESULT_OK
					&& "OK".equals(result)) {
				getData();
			}
			break;
		default:
			break;
		}
	}
}
