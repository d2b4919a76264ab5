/*
 * Shows a grid of WXSPInfo items fetched from the server, with a bottom bar that switches to
 * sibling screens. onCreate starts the LeCloud runtime and reads the optional "mFlag" and "mNum"
 * extras. It then measures the screen width and builds the adapter over the wxspInfos list before
 * getData fills it. LeCloud is set up in onCreate and torn down in onDestroy, so the two calls
 * bracket the activity's life. playVideo opens VideoPlayerActivity for an address given without
 * its scheme.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.WXSPListAdapter;
import com.alvalor.tschoolforandroidmobile.video.VideoPlayerActivity;
import com.alvalor.tschoolforandroidmobile.vo.WXSPInfo;
import com.alvalor.utils.JSONUtils;
import com.lecloud.common.base.util.Logger;
import com.lecloud.common.cde.LeCloud;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JZKTActivity extends BaseActivity {
	private GridView body_list;
	private TextView back_str;
	private ArrayList<WXSPInfo> wxspInfos;
	private WXSPListAdapter wxspListAdapter;
	private Button zxzx_wd_button, zxzx_mx_button, zxzx_rx_button, zxzx_zj_button,zxzx_zjsp_button;
	/**
	 * Both default to "0" and are replaced only by non-null extras of the same names; they reach
	 * the adapter unchanged.
	 */
	private String mFlag = "0";
	private String mNum = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the layout is set and outside the try, so an exception here is not caught by
		// it.
		LeCloud.init(getApplicationContext());
		try {
			setContentView(R.layout.activity_jzkt);

			Bundle bundle = getIntent().getExtras();
			if (bundle != null && bundle.getString("mFlag") != null) {
				mFlag = bundle.getString("mFlag");
			}
			if (bundle != null && bundle.getString("mNum") != null) {
				mNum = bundle.getString("mNum");
			}

			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels; // 屏幕宽度（像素）

			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			wxspInfos = new ArrayList<WXSPInfo>();
			// The same ISCMCC result for the school's mobtype goes to the adapter and to getLSTV
			// in getData.
			wxspListAdapter = new WXSPListAdapter(this, wxspInfos, width, mFlag, mNum,
					ISCMCC(this, myApp.getUserSchool().getMobtype()));
			body_list = (GridView) findViewById(R.id.body_list);
			body_list.setAdapter(wxspListAdapter);

			getData();
			setBottomBar();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setBottomBar() {

		zxzx_wd_button = (Button) findViewById(R.id.zxzx_wd_button);
		zxzx_wd_button.setOnClickListener((new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(JZKTActivity.this, ZXZXActivity.class));
				// Each tab opens its screen and finishes this one, so going back does not return
				// here.
				finish();
			}
		}));

		zxzx_mx_button = (Button) findViewById(R.id.zxzx_mx_button);
		zxzx_mx_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(JZKTActivity.this, ZXZXMXActivity.class));
				finish();
			}
		});

		zxzx_rx_button = (Button) findViewById(R.id.zxzx_rx_button);
		zxzx_rx_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(JZKTActivity.this, HotlineActivity.class));
				finish();
			}
		});
		zxzx_zjsp_button = (Button) findViewById(R.id.zxzx_zjsp_button);
		// The zjsp button is only marked selected and gets no click listener.
		zxzx_zjsp_button.setSelected(true);
		zxzx_zj_button = (Button) findViewById(R.id.zxzx_zj_button);
		zxzx_zj_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(JZKTActivity.this, ZXZJActivity.class));
				finish();
			}
		});
	}

	private void getData() {
		showProgressDialog();
		// The request sends the school's teacher id, the value from getUser_pw, the fixed strings
		// "1000" and "1", and the ISCMCC result.
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("zjsp", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("retObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							// Items are appended without clearing wxspInfos; onCreate calls
							// getData once, so the list starts empty.
							wxspInfos.add(JSONUtils.fromJson(jsonArray.getString(i), WXSPInfo.class));
						}
						wxspListAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
			}
		}).getLSTV(USERSCHOOL.getTeacherid(), USER.getUser_pw(), "1000",
				"1", ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	public void playVideo(String url) {
		Intent mIntent = new Intent(this, VideoPlayerActivity.class);
		Uri pathUri = Uri.parse("http://" + url);
		mIntent.setData(pathUri);
		startActivity(mIntent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The new intent is not stored with setIntent, so getIntent still returns the starting
		// one.
		Logger.e("MainActivity", "onNewIntent");
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases what LeCloud.init set up in onCreate.
		LeCloud.destory();
	}

}
