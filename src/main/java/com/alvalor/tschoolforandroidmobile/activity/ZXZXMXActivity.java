/*
 * Works like ZXZXActivity but lists the "Yuy" item type, maps each item to LinMXInfo and shows it
 * through LinMXListAdapter, using the same activity_zxzx layout. Pulling down runs getData(true)
 * to reset to page 1. Scrolling to the last item runs getData(false) to append the next batch of
 * up to ten. The page counter and linMXInfos are shared between those calls and their callbacks.
 * The bottom bar marks this screen's button selected and switches screens by starting the target
 * and finishing itself.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.LinMXListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.LinMXInfo;
import com.alvalor.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZXZXMXActivity extends BaseActivity {

	private PullToRefreshListView body_list;
	/**
	 * Shared with the adapter and refilled in place, so each change is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<LinMXInfo> linMXInfos;
	private LinMXListAdapter linMXListAdapter;

	/**
	 * Here the back control is the whole back_button_layout, not a text view.
	 */
	private LinearLayout back_button_layout;
	private Button zxzx_wd_button, zxzx_mx_button, zxzx_zj_button,
			zxzx_rx_button;
	/**
	 * 1-based page number of the most recent request. A refresh sets it back to 1.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Reuses the activity_zxzx layout, so it looks up the same view ids that ZXZXActivity
			// looks up.
			setContentView(R.layout.activity_zxzx);
			linMXInfos = new ArrayList<LinMXInfo>();
			linMXListAdapter = new LinMXListAdapter(this, linMXInfos,
					USERSCHOOL.getTeacherid());

			back_button_layout = (LinearLayout) findViewById(R.id.back_button_layout);
			back_button_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			body_list = (PullToRefreshListView) findViewById(R.id.body_list);
			body_list.setAdapter(linMXListAdapter);
			body_list
					.setOnRefreshListener(new OnRefreshListener<ListView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							getData(true);
						}
					});
			body_list
					.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
						@Override
						public void onLastItemVisible() {
							getData(false);
						}
					});
			// The first load goes through the refresh path, so the list starts empty on page 1.
			getData(true);

			setBottomBar();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setBottomBar() {
		zxzx_wd_button = (Button) findViewById(R.id.zxzx_wd_button);
		zxzx_wd_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes back to the linmail screen by starting a new instance of it and finishing
				// this one.
				Intent intent = new Intent(ZXZXMXActivity.this, ZXZXActivity.class);
				startActivity(intent);
				finish();
			}
		});

		zxzx_mx_button = (Button) findViewById(R.id.zxzx_mx_button);
		// This screen's own tab is only marked selected and gets no click listener.
		zxzx_mx_button.setSelected(true);

		zxzx_rx_button = (Button) findViewById(R.id.zxzx_rx_button);
		zxzx_rx_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZXZXMXActivity.this,
						HotlineActivity.class);
				startActivity(intent);
				finish();
			}
		});

		zxzx_zj_button = (Button) findViewById(R.id.zxzx_zj_button);
		zxzx_zj_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZXZXMXActivity.this,
						ZXZJActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	private void getData(final boolean isRefresh) {
		showProgressDialog();
		if (isRefresh) {
			// Emptying the list and notifying before the request clears the old rows at once, so
			// new results are not appended after them.
			linMXInfos.clear();
			linMXListAdapter.notifyDataSetChanged();
			page = 1;
		} else {
			// Goes up before the request and is rolled back if the request fails.
			page++;
		}
		Api client = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				// Only a refresh closes the pull indicator, because load-more never opens it.
				if (isRefresh)
					body_list.onRefreshComplete();
				Log.i("test", "response = " + response);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 1001) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("retObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							LinMXInfo linMXInfo = JSONUtils
									.fromJson(jsonArray.getString(i),
											LinMXInfo.class);
							linMXInfos.add(linMXInfo);
						}
						linMXListAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				// A failed refresh closes the indicator and leaves the list empty.
				if (isRefresh)
					body_list.onRefreshComplete();
				else
					page--;
				Log.i("test", "message = " + message);
			}
		});
		// Same endpoint as ZXZXActivity, but with the type "Yuy". Example: after a refresh and one
		// load-more, page is 2 and is sent as "2" with size "10".
		client.getWXLin_YuyueOrZixunList(USERSCHOOL.getTeacherid(), USER.getUser_pw(),
				page + "", "10", "Yuy",
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}
}
